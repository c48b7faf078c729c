/*
 * Key function that returns null for every item, whatever it receives.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

object NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
