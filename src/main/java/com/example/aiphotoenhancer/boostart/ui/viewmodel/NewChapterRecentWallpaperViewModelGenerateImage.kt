/*
 * Runs one wallpaper generation request, choosing the path by the request's type: text prompts go
 * through the view model's queue request, a local image is uploaded as multipart parts, and a URL
 * image is sent as plain arguments. Each path first obtains a wallpaper id, then passes it to
 * model.genArtImage with the same pair of callbacks. The success callback records the url,
 * notifies the caller, stores the wallpaper and clears the requesting flag. Every early exit and
 * the catch block call onLoadingError before updateIsRequesting(false), so the caller is told of
 * the failure before the flag is cleared.
 */
package com.example.aiphotoenhancer.boostart.ui.viewmodel

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.example.aiphotoenhancer.boostart.utils.NewChapterImageUploadHelper
import com.example.aiphotoenhancer.boostart.utils.service.EZTWallpaperServiceInstance
import com.example.aiphotoenhancer.boostart.utils.tokenservice.NewChapterDeviceTokenJava

/**
 * Holds the request description, the view model whose state it changes, a Context used for file
 * conversion, tokens and toasts, and two caller callbacks; onGenArtSuccess receives the url, a
 * local path and the wallpaper id converted to Long.
 */
class NewChapterRecentWallpaperViewModelGenerateImage(
    private val textToImageInfo: NewChapterGenerateImageInfo,
    private val model : NewChapterRecentWallpaperViewModel,
    private val context : Context,
    private val onLoadingError:()->Unit,
    private val onGenArtSuccess:(String, String, Long)->Unit) {

    /**
     * Must be called from a coroutine, and it returns nothing: the caller learns the outcome only
     * through onLoadingError or onGenArtSuccess.
     */
    suspend fun generateImage() {
        try {
            when (textToImageInfo.type) {
                NewChapterGenerateType.TextToImage -> {
                    // A null id from the queue request counts as failure, and the branch stops
                    // before genArtImage is ever called.
                    val wallpaperId = model.requestQueue(context, textToImageInfo)

                    if (wallpaperId == null) {
                        onLoadingError()
                        model.updateIsRequesting(false)
                        return@generateImage
                    }

                    // Inside the success callback the url result is updated first, then the caller
                    // is notified and the wallpaper is stored with its ratio, and only after that
                    // is the requesting flag cleared, so the flag stays set until the wallpaper
                    // has been recorded.
                    model.genArtImage(
                        wallpaperId,
                        context,
                        onGenArtSuccess = { url, localPath ->
                            model.updateUrlResult(url)

                            onGenArtSuccess(url, localPath, wallpaperId.toLong())

                            model.addWallpaper(
                                url,
                                textToImageInfo.widthRatio,
                                textToImageInfo.heightRatio
                            )
                            model.updateIsRequesting(false)
                            Toast.makeText(context, "Generate Wallpaper Success", Toast.LENGTH_SHORT)
                                .show()
                        },
                        onLoadingError = {
                            onLoadingError()
                            model.updateIsRequesting(false)
                        },
                    )
                }
                NewChapterGenerateType.ImageToImage -> {
                    // A missing uriString gives a null Uri, which takes the same error path as a
                    // file that cannot be read.
                    val imageURI = textToImageInfo.uriString?.let { Uri.parse(it) }
                    if (imageURI == null) {
                        onLoadingError()
                        model.updateIsRequesting(false)
                        return@generateImage
                    }
                    // The Uri is copied into a File so that it can be sent as the multipart image
                    // part.
                    val imageFile = NewChapterImageUploadHelper.uriToFile(context, imageURI)
                    if (imageFile == null) {
                        onLoadingError()
                        model.updateIsRequesting(false)
                        Toast.makeText(context, "Generate Wallpaper Success", Toast.LENGTH_SHORT)
                            .show()
                        return@generateImage
                    }

                    val filePart = NewChapterImageUploadHelper.prepareFilePart("image", imageFile)

                    // styleID is sent as its decimal string in its own text part.
                    val genArt = NewChapterImageUploadHelper.createPartFromString(textToImageInfo.styleID.toString())
                    // The ratio part joins width and height with a colon, so widthRatio 9 and
                    // heightRatio 16 give "9:16". The quantity part is fixed at one image.
                    val ratioW =
                        NewChapterImageUploadHelper.createPartFromString("${textToImageInfo.widthRatio}:${textToImageInfo.heightRatio}")
                    val quantity = NewChapterImageUploadHelper.createPartFromString("1")
                    val contentType =
                        NewChapterImageUploadHelper.createPartFromString("application/json")

                    // The device access token is read on each call and sent with the upload.
                    val accessToken = NewChapterDeviceTokenJava.getAccessToken(context)

                    val result = EZTWallpaperServiceInstance.apiTransform.imageFileToImageGenerateQueue(
                        genArt,
                        ratioW,
                        filePart!!,
                        quantity,
                        contentType,
                        accessToken
                    )

                    // The id of the queued job becomes the wallpaper id that genArtImage works on.
                    val wallpaperId = result.data.id

                    model.genArtImage(
                        wallpaperId,
                        context,
                        onGenArtSuccess = { url, localPath ->
                            model.updateUrlResult(url)

                            onGenArtSuccess(url, localPath, wallpaperId.toLong())

                            model.addWallpaper(
                                url,
                                textToImageInfo.widthRatio,
                                textToImageInfo.heightRatio
                            )
                            model.updateIsRequesting(false)
                            Toast.makeText(context, "Generate Wallpaper Success", Toast.LENGTH_SHORT)
                                .show()
                        },
                        onLoadingError = {
                            onLoadingError()
                            model.updateIsRequesting(false)
                        },
                    )
                }
                NewChapterGenerateType.URLToImage -> {

                    // The image is referenced by uriString and nothing is uploaded; the ratio uses
                    // the same "width:height" format as the upload branch.
                    val result =
                        EZTWallpaperServiceInstance.apiTransform.imageToImageGenerateQueue(
                            textToImageInfo.styleID,
                            "${textToImageInfo.widthRatio}:${textToImageInfo.heightRatio}",
                            textToImageInfo.uriString ?: "",
                            1,
                            1,
                            NewChapterDeviceTokenJava.getAccessToken(context)
                        )

                    val wallpaperId = result.data.id

                    model.genArtImage(
                        wallpaperId,
                        context,
                        onGenArtSuccess = { url, localPath ->
                            model.updateUrlResult(url)

                            onGenArtSuccess(url, localPath, wallpaperId.toLong())

                            model.addWallpaper(
                                url,
                                textToImageInfo.widthRatio,
                                textToImageInfo.heightRatio
                            )
                            model.updateIsRequesting(false)
                            Toast.makeText(context, "Generate Wallpaper Success", Toast.LENGTH_SHORT)
                                .show()
                        },
                        onLoadingError = {
                            onLoadingError()
                            model.updateIsRequesting(false)
                        },
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception from the queue request, the file conversion or the network calls ends
            // here and reaches the caller as the same error signal that the explicit null checks
            // give.
            onLoadingError() // Handle any exceptions
            model.updateIsRequesting(false)
        }
    }
}
