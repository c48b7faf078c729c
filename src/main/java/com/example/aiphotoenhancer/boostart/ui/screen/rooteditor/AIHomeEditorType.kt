package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

/**
 * value is not in declaration order, so ordinal does not match value.
 */
enum class AIHomeEditorType(val value: Int) {

    // Nâng cấp ảnh
    Enhanced(1),

    // Xoá nền
    RemoveBackground(3),

    // Xoá vật thể
    RemoveObject(4),

    // Chuyển đổi phong cách
    AITransform(2)

}
