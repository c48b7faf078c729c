package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

/**
 * Turns a grid index into its item before calling key.
 */
internal class AiSelectPhotoItemKey(
    private val key: Function1<Int, Any>,
    private val items: List<Int>
) : Function1<Int, Any> {
    override fun invoke(
        index: Int
    ): Any {
        return key.invoke(items[index])
    }
}
