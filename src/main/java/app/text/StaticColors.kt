package app.text

import androidx.compose.ui.graphics.Color

/**
 * The six palettes are ColorSet values whose contents can change in place, so equality compares
 * their references, not their current colors.
 */
data class StaticColors(
    //背景
    val background: Color,

    //灰色
    val grey: Color,

    //暗色
    val dark: ColorSet,

    //亮色
    val light: ColorSet,

    //黄色
    val yellow: ColorSet,

    //红色
    val red: ColorSet,

    //绿色
    val green: ColorSet,

    //蓝色
    val blue: ColorSet
)
