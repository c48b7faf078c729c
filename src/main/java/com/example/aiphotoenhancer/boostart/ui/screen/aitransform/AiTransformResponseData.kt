package com.example.aiphotoenhancer.boostart.ui.screen.aitransform

/**
 * The inner "data" of AiTransformResponse: the list of transforms.
 */
data class AiTransformResponseData(
    val data: List<Daum>
)
