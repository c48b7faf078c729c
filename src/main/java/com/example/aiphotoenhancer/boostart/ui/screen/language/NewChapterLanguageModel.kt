/*
 * Lists the app's selectable languages. Each constant pairs a display name with a locale code and
 * the filename of its flag icon.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.language

enum class NewChapterLanguageModel(val nameCountry: String, val locale: String, val iconName: String) {
    ENGLISH("English", "en","ic_us.png"),
    HINDI("Hindi", "hi","ic_hindi.png"),
    ARABIC("Arabic", "ar","ic_arabic.png"),
    SPANISH("Spanish", "es","ic_spanish.png"),
    FRENCH("French", "fr","ic_french.png"),
    PORTUGUESE("Portuguese", "pt","ic_portuguese.png"),
    GERMAN("German", "de","ic_german.png"),
    KOREAN("Korean", "ko","ic_korean.png");
}
