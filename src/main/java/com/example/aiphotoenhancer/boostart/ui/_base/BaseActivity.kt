/*
 * Base for the app's Compose activities: onCreate sets the window content to the subclass's
 * SetContentView(). The four view model properties are each fetched lazily from one
 * ViewModelProvider, whose store owner is SuperApplication's instance and whose factory is the
 * AndroidViewModelFactory of the application.
 */
package com.example.aiphotoenhancer.boostart.ui._base

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import com.example.aiphotoenhancer.boostart.SuperApplication
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel.NewChapterAIPhotoViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.AiTransformViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel

/**
 * Every Compose screen of the app: its content is SetContentView(), and the view models are the
 * application's, so a job started on one screen is seen by the next.
 */
abstract class BaseActivity : ComponentActivity() {

    /**
     * Lets code inside lambdas refer to the activity as the base type without a labelled this.
     */
    val mActivity: BaseActivity get() = this

    /**
     * Lazy, so application is read at first use and not while the activity is being constructed.
     */
    private val appViewModels by lazy {
        ViewModelProvider(SuperApplication.getInstance(), ViewModelProvider.AndroidViewModelFactory.getInstance(application))
    }

    /**
     * Each read asks the store for an instance of that class and creates one with the factory only
     * if the store has none yet, so every activity gets the same object.
     */
    val mainTabViewViewModel: MainTabViewViewModel by lazy { appViewModels[MainTabViewViewModel::class.java] }
    val recentViewModel: NewChapterRecentWallpaperViewModel by lazy { appViewModels[NewChapterRecentWallpaperViewModel::class.java] }
    val aiPhotoViewModel: NewChapterAIPhotoViewModel by lazy { appViewModels[NewChapterAIPhotoViewModel::class.java] }
    val transformViewModel: AiTransformViewModel by lazy { appViewModels[AiTransformViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calling this after super.onCreate means a subclass only overrides the composable and
        // never needs its own onCreate.
        setContent { SetContentView() }
    }

    @Composable
    abstract fun SetContentView()
}
