/*
 * Builds the photo-choosing screen's state and hands it to AiTransformChoosePhotoViewLambda,
 * invoking its result inside BackgroundView. A remembered URI list starts with two bundled images.
 * The multi-select media picker appends picked URIs to that list. A second, empty URI list and the
 * ads flag are passed along too.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel

@Composable
fun AiTransformChoosePhotoView(
    mainTabViewViewModel: MainTabViewViewModel,
    index: Int = 3,
    title: String = "",
    subtitle: String = ""
) {
    val context = LocalContext.current
    // Bundled drawables are addressed as android.resource URIs so they sit in the same list as
    // picked media; remember keeps the list across recompositions.
    val temp5Uri = remember {
        val temp3Uri = listOf(
            Uri.parse("android.resource://${context.packageName}/${R.drawable.temp_3_transform}"),
            Uri.parse("android.resource://${context.packageName}/${R.drawable.temp_5_transform}")
        )
        mutableStateOf(temp3Uri)
    }
    val listSelectedUri = remember {
        val data = mutableListOf<Uri>()
        mutableStateOf<List<Uri>>(data)
    }

    // Launcher (MULTIPLE)
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickMultipleVisualMedia()
    ) { uriList ->

        if (uriList.isNotEmpty()) {
            // Appends after existing entries, so picking 3 photos grows the list from 2 to 5;
            // assigning a new list triggers recomposition.
            temp5Uri.value = temp5Uri.value + uriList
        } else {
            // The picker returns an empty list when nothing was chosen.
            Toast.makeText(context, "No photo selected", Toast.LENGTH_SHORT).show()
        }
    }

    // Exposes the view model's ads flag as Compose state so changes recompose the screen.
    val isShowAds = mainTabViewViewModel.isShowAds.collectAsState()

    BackgroundView {
        AiTransformChoosePhotoViewLambda(
            launcher,
            index,
            context,
            title,
            subtitle,
            temp5Uri,
            listSelectedUri,
            isShowAds
        )()
    }
}
