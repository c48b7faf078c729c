package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

// Adaptador para keys que utiliza tanto o índice quanto os dados do item
class ItemsIndexedKeyAdapter(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * If the key uses the index, an item's key changes when it moves.
     */
    override fun invoke(index:Int): Any = key(index, items[index])
    // Cria uma chave única para cada item, combinando índice e dados
    // Útil quando você precisa considerar a posição do item para garantir unicidade
}
