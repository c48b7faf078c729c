/*
 * Opens a preview screen for a model: start packs an id and two image URLs into an Intent, and
 * SetContentView reads them back under the same keys and hands them to PreviewModelScreen.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.previewmodel

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity

class PreviewModelActivity: BaseActivity() {

    companion object{
        fun start(context: Context, idGenArtModel: String, previewUrl:String, previewSmallUrl:String){
            val intent = Intent(context, PreviewModelActivity::class.java)
            intent.putExtra("idGenArtModel", idGenArtModel)
            intent.putExtra("previewUrl", previewUrl)
            intent.putExtra("previewSmallUrl", previewSmallUrl)
            context.startActivity(intent)
        }
    }

    @Composable
    override fun SetContentView() {
        // A missing id falls back to "1"; a present value must be an integer string for toInt
        // below.
        val idGenArtModel = intent.getStringExtra("idGenArtModel") ?: "1"
        val previewUrl = intent.getStringExtra("previewUrl")
        val previewSmallUrl =intent.getStringExtra("previewSmallUrl")


        // previewUrl goes in as urlOutput and previewSmallUrl as urlInput; either can be null if
        // the sender left that extra out.
        PreviewModelScreen(
            modifier = Modifier.fillMaxSize(),
            mainTabViewViewModel = mainTabViewViewModel,
            tool = idGenArtModel.toInt(),
            urlOutput = previewUrl,
            urlInput = previewSmallUrl
        )

    }
}
