/*
 * Lists the three generation kinds that NewChapterGenerateImageInfo records as its type.
 */
package com.example.aiphotoenhancer.boostart.ui.viewmodel

enum class NewChapterGenerateType {
    TextToImage,    
    ImageToImage,  
    URLToImage,    
}
