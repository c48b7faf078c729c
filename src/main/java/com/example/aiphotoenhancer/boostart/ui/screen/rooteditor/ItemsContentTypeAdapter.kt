package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

// Adaptador final que traduz nossa função de tipo de conteúdo
class ItemsContentTypeAdapter(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Unlike the key adapter, a null content type is allowed here.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
    // Define um tipo para o conteúdo do item
    // Útil para otimização: itens do mesmo tipo podem reutilizar recursos
}
