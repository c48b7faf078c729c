/*
 * A one-shot pre-draw hook that gives the view model a blank bitmap sized to the canvas state's
 * current value, followed by a mutable copy of it. It acts only if the view is still attached.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import com.example.magicdoodleandroid.Screen.DoodleDraw.ViewModel.MagicPaintViewModel

// Pushes a blank canvas bitmap (and a mutable copy) once the view is about to be drawn.
class BitmapPreDrawListener(
	private val view: View,
	private val viewModel: MagicPaintViewModel,
	private val canvasSize: MutableState<IntSize>
) : ViewTreeObserver.OnPreDrawListener {
	override fun onPreDraw(): Boolean {
		Log.d("DKM Android", "onPreDraw 123")
		// Unregisters first so the bitmaps are pushed once, even though later frames fire more
		// pre-draw passes.
		view.viewTreeObserver.removeOnPreDrawListener(this)
		if (view.isAttachedToWindow) {
			val size = canvasSize.value
			val bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
			viewModel.pushBitmap(bitmap)
			viewModel.pushBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true))
		}
		// Returning true lets the pending frame draw as normal.
		return true
	}
}
