/*
 * Maps a grid index to the key that key computes for the ImageItem at that index.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

private class ItemKeyAdapter(
    private val key: (ImageItem) -> Any,
    private val items: List<ImageItem>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        return  key(items[p1])
    }


}
