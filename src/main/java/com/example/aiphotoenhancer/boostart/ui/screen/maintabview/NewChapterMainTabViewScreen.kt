/*
 * Builds the main tab area: a navigation host with a single "Home" destination, plus two
 * full-screen "try now" sheets that slide up over it. Data and ads load once when the screen first
 * appears, and every route change is logged to Firebase. Four StateFlows of MainTabViewViewModel
 * drive the sheets: two flags decide whether a sheet is shown, and the stable model or category
 * decides what it receives. Each sheet's dismiss callback clears its own flag, which hides it
 * again. MainView and ContentScreen pick the tab body from a saved index.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.maintabview

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterMultipleInterNativeAdsViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterMultipleNativeAdsViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.bottomsheet.TryNowAiToolsBottomSheet
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.bottomsheet.TryNowBottomSheet
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel.NewChapterAIPhotoViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.AiTransformViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.rooteditor.AIHomeEditorScreen
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent.NewChapterFireBaseManager

@Composable
fun NewChapterMainTabViewScreen(
    mainTabViewViewModel: MainTabViewViewModel,
    transformViewModel: AiTransformViewModel,
    newChapterAiPhotoViewModel: NewChapterAIPhotoViewModel,
    recentViewModel: NewChapterRecentWallpaperViewModel
) {
    // One controller is shared by the NavHost, MainView and both sheets, so a sheet can navigate
    // inside the same back stack.
    val navigationController = rememberNavController()
    val context = LocalContext.current

    // Each collectAsState turns a flow into Compose state, so any new value recomposes this screen
    // and can show or hide a sheet.
    val bottomTryNow by mainTabViewViewModel.showingBottomTryNow.collectAsState()
    val aiToolsTryNow by mainTabViewViewModel.showingAiToolsTryNow.collectAsState()
    val stableModel by mainTabViewViewModel.selectedStableModel.collectAsState()
    val categoryName by mainTabViewViewModel.selectedCategory.collectAsState()


    // Because the key is Unit, this runs once each time the screen enters composition, not on
    // recomposition; loadData runs both before and after the ad setup calls.
    LaunchedEffect(Unit) {
        newChapterAiPhotoViewModel.loadData(context)
        Log.d("DKM Android", "load ads in main tab view")
        NewChapterMultipleInterNativeAdsViewModel.loadAd(context)
        NewChapterMultipleNativeAdsViewModel.loadAd(context)
        NewChapterRewardAds.initRewardAds(context)
        newChapterAiPhotoViewModel.loadData(context)
    }

    // This becomes a new value on every navigation, and the route is null until the graph has a
    // current entry.
    val navBackStackEntry by navigationController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    // Logs each visited screen, with the query part of the route stripped off
    LaunchedEffect(currentRoute) {
        if (currentRoute != null) {
            Log.d("ScreenTracker", "User vào màn: $currentRoute")
            // split always returns at least one element, so "Home?x=1" gives "Home", and a route
            // without "?" is logged whole.
            val screen = currentRoute.split("?").firstOrNull()
            NewChapterFireBaseManager.logEvent(screen.toString())
        }
    }

    // Moving forward slides the new screen in from the right by its full width and the old one out
    // to the left; popping reverses both directions.
    NavHost(
        navController = navigationController,
        startDestination = "Home",
        enterTransition = { slideInHorizontally { it } },
        exitTransition = { slideOutHorizontally { -it } },
        popEnterTransition = { slideInHorizontally { -it } },
        popExitTransition = { slideOutHorizontally { it } }
    ) {
        // The only destination, so the back stack starts and stays here unless a sheet navigates
        // elsewhere.
        composable("Home") {
            MainView(
                navigationController,
                recentViewModel,
                mainTabViewViewModel,
                newChapterAiPhotoViewModel,
                transformViewModel
            )
        }
    }

    // This is declared after NavHost, so it draws on top; it fades over 300 ms while sliding up
    // from its full height.
    AnimatedVisibility(
        visible = bottomTryNow,
        modifier = Modifier.fillMaxSize(),
        enter = fadeIn(animationSpec = tween(300)) + slideInVertically(initialOffsetY = { it }),
        exit = fadeOut(animationSpec = tween(300)) + slideOutVertically(targetOffsetY = { it })
    ) {
            // If the flag is true but no model is selected, the animated container shows but stays
            // empty.
            stableModel?.let { model ->
                TryNowBottomSheet(
                    navigationController,
                    mainTabViewViewModel,
                    model
                ){
                    // Clearing the flag flips visible to false, which runs the fade-and-slide-down
                    // exit.
                    mainTabViewViewModel.updateShowingBottomTryNow(false)
                }
            }

    }

    AnimatedVisibility(
        visible = aiToolsTryNow,
        modifier = Modifier.fillMaxSize(),
        enter = fadeIn(animationSpec = tween(300)) + slideInVertically(initialOffsetY = { it }),
        exit = fadeOut(animationSpec = tween(300)) + slideOutVertically(targetOffsetY = { it })
    ) {
        // This mirrors the sheet above but is keyed on the selected category, and it draws over
        // both the NavHost and that sheet.
        categoryName?.let { type ->
            TryNowAiToolsBottomSheet(
                navigationController,
                mainTabViewViewModel,
                type
            ){
                mainTabViewViewModel.updateShowingAiToolsTryNow(false)
            }
        }
    }



}
@Composable
fun MainView(
    navigationController: NavHostController,
    recentViewModel: NewChapterRecentWallpaperViewModel,
    mainTabViewViewModel: MainTabViewViewModel,
    newChapterAiPhotoViewModel: NewChapterAIPhotoViewModel,
    transformViewModel : AiTransformViewModel
) {
    // rememberSaveable keeps the index across configuration changes, and it starts at 0, the home
    // editor.
    val selectedIndex = rememberSaveable { mutableIntStateOf(0) }

    Scaffold(
        modifier = Modifier.fillMaxSize()
    ){ innerPadding ->
        ContentScreen(Modifier.padding(innerPadding),selectedIndex.intValue,navigationController,recentViewModel,mainTabViewViewModel,newChapterAiPhotoViewModel,transformViewModel)
    }

}


@Composable
fun ContentScreen(
    modifier: Modifier = Modifier,
    selectedIndex : Int,
    nav: NavHostController,
    recentViewModel: NewChapterRecentWallpaperViewModel,
    mainTabViewViewModel: MainTabViewViewModel,
    newChapterAiPhotoViewModel: NewChapterAIPhotoViewModel,
    transformViewModel : AiTransformViewModel
) {
    // Only index 0 has a branch; any other value renders nothing.
    when(selectedIndex){
        0 -> AIHomeEditorScreen(newChapterAiPhotoViewModel,mainTabViewViewModel)
    }
}
