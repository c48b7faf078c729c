package com.example.aiphotoenhancer.boostart.ui.screen.aitransform

/**
 * Answer of GET tranforms, read by Gson: the transforms sit under "data" twice.
 */
data class AiTransformResponse(
    val data: AiTransformResponseData
)
