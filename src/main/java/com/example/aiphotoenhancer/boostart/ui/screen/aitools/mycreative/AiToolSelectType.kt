/*
 * Names two selectable modes, RECENT and FAVOURITE, in declaration order.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.mycreative

enum class AiToolSelectType {
    RECENT,
    FAVOURITE
}
