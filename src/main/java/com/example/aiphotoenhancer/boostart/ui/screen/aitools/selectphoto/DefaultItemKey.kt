package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

// Mặc định: luôn trả về null cho mọi item
internal object DefaultItemKey : (Any?) -> Any? {
    /**
     * Ignores the argument, so every item, including null, maps to null.
     */
    override fun invoke(p1: Any?): Any? = null
}
