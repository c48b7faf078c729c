/*
 * Lets a ViewModelProvider create GalleryViewModel, which needs an Application argument that a
 * no-argument constructor cannot supply.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds GalleryViewModel with the Application it reads MediaStore through.
 */
class GalleryViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when the requested class is GalleryViewModel or one of its
        // supertypes, so the unchecked cast to T holds in that case.
        if (modelClass.isAssignableFrom(GalleryViewModel::class.java)) {
            return GalleryViewModel(application) as T
        }
        // Any other requested class fails at once with IllegalArgumentException, naming the class.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
