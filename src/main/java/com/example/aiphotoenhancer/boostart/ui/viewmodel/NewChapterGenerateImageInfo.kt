package com.example.aiphotoenhancer.boostart.ui.viewmodel

import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, so renaming one breaks decoding of already encoded data.
 */
@Serializable
data class NewChapterGenerateImageInfo(
    val type: NewChapterGenerateType,

    /** 提示词*/
    val prompt: String?,

    /** 风格图 ID*/
    val styleID: Int?,

    /** 尺寸宽 */
    val widthRatio: Int,
    /** 尺寸高 */
    val heightRatio: Int,

    /** 用户选择的 Uri*/
    val uriString: String?,

    /** 用户选择的 contentImage ID*/
    val contentImageID: Int?,
)
