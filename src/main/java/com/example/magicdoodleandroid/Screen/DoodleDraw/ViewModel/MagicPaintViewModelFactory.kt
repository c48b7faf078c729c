/*
 * Builds MagicPaintViewModel with the mirror flags and symmetry count given here, so a
 * ViewModelProvider can create it with those arguments; any other requested class throws
 * IllegalArgumentException.
 */
package com.example.magicdoodleandroid.Screen.DoodleDraw.ViewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MagicPaintViewModelFactory(
    private val arIsMirrorX: Boolean,
    private val arIsMirrorY: Boolean,
    private val arSysCount : Int
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MagicPaintViewModel::class.java)) {
            return MagicPaintViewModel(arIsMirrorX, arIsMirrorY,arSysCount) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
