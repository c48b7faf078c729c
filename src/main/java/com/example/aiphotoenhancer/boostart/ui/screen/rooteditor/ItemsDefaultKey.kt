package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

// Função padrão que devolve null para qualquer item
class ItemsDefaultKey: (Any?) -> Nothing? {
    /**
     * Always returns null, whatever item is passed, including null.
     */
    override fun invoke(p1:Any?): Nothing? =  null
}
