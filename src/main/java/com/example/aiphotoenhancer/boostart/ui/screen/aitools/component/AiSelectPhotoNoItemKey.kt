/*
 * A function that ignores its argument and always returns null.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

object AiSelectPhotoNoItemKey : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
