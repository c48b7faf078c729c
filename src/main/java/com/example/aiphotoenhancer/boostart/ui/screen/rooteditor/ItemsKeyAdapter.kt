package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

// Classe adaptadora que traduz uma função de chave para uso interno do Compose
class ItemsKeyAdapter(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * The index must be within items, or the lookup throws. The key function must never return
     * null.
     */
    override fun invoke(index: Int): Any = key(items[index])
    // Obtém o item pelo índice e aplica a função key para obter sua chave única
    // Esta chave é usada pelo Compose para rastrear itens durante recomposições
    // Permite que o Compose identifique quais itens foram adicionados, removidos ou movidos
}
