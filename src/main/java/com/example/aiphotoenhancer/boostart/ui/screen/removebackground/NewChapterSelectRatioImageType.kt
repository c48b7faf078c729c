/*
 * Lists aspect ratios as unreduced width and height weights, e.g. SixNine stores 16 by 9, and
 * Default and Square both give 1:1.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removebackground

enum class NewChapterSelectRatioImageType(val width:Float, val height:Float) {
    Default(1f, 1f),
    Square(1f, 1f),
    OneTw0(1f, 2f),
    TwoOne(2f, 1f),
    SixNine(16f,9f),
    NineSix(9f,16f),
    TwoThree(2f,3f),
    ThreeTwo(3f,2f),
    ThreeFour(3f,4f),
    FourThree(4f,3f),
    FiveFour(5f,4f),
    FourFive(4f,5f),
}
