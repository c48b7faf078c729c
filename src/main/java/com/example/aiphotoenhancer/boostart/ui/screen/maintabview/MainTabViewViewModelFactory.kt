/*
 * Builds a MainTabViewViewModel with no arguments when the requested class is that type or a
 * supertype of it. Any other class throws IllegalArgumentException naming it.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.maintabview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates MainTabViewViewModel for screens that obtain it through viewModel(factory = ...).
 */
class MainTabViewViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MainTabViewViewModel::class.java)) {
            return MainTabViewViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
