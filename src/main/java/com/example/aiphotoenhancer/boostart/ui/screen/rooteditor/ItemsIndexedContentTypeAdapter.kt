package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

// Adaptador de content type que devolve sempre null
class ItemsIndexedContentTypeAdapter(
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Every item gets the null content type, whatever its data.
     */
    override fun invoke(index:Int): Any? {
        // Lê o item (o que valida o índice) e não define tipo de conteúdo
        items[index]
        return null
    }
}
