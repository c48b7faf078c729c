package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

// Default per-item lambda for grid items: yields no value for any item.
object AiSelectPhotoDefaultKey: (Any?) -> Nothing? {
    /**
     * With the Nothing? return type, null is the only possible result.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
