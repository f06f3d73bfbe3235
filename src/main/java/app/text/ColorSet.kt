/*
 * Holds nine colors, each in its own Compose mutable state, so composables that read a color
 * through a getter recompose when it changes. Only colors 8 and 9 can be set directly from
 * outside. The others change in place only through copyFrom, which overwrites all nine from
 * another set. copy instead builds a separate set with fresh state, taking the current values
 * unless a parameter overrides them.
 */
package app.text

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class ColorSet(
    initialColor1: Color,
    initialColor2: Color,
    initialColor3: Color,
    initialColor4: Color,
    initialColor5: Color,
    initialColor6: Color,
    initialColor7: Color,
    initialColor8: Color,
    initialColor9: Color,
){

    // 内部状态
    private val _color1 = mutableStateOf(initialColor1)
    private val _color2 = mutableStateOf(initialColor2)
    private val _color3 = mutableStateOf(initialColor3)
    private val _color4 = mutableStateOf(initialColor4)
    private val _color5 = mutableStateOf(initialColor5)
    private val _color6 = mutableStateOf(initialColor6)
    private val _color7 = mutableStateOf(initialColor7)
    private val _color8 = mutableStateOf(initialColor8)
    private val _color9 = mutableStateOf(initialColor9)

    /**
     * Each getter reads the state's value, so a read during composition subscribes the caller to
     * later writes of that color.
     */
    fun getColor1(): Color = _color1.value
    fun getColor2(): Color = _color2.value
    fun getColor3(): Color = _color3.value
    fun getColor4(): Color = _color4.value
    fun getColor5(): Color = _color5.value
    fun getColor6(): Color = _color6.value
    fun getColor7(): Color = _color7.value
    fun getColor8(): Color = _color8.value
    fun getColor9(): Color = _color9.value

    /**
     * Kept private, so outside code changes colors 1 to 7 only through copyFrom.
     */
    private fun setColor1(value: Color) { _color1.value = value }
    private fun setColor2(value: Color) { _color2.value = value }
    private fun setColor3(value: Color) { _color3.value = value }
    private fun setColor4(value: Color) { _color4.value = value }
    private fun setColor5(value: Color) { _color5.value = value }
    private fun setColor6(value: Color) { _color6.value = value }
    private fun setColor7(value: Color) { _color7.value = value }
    fun setColor8(value: Color) { _color8.value = value }
    fun setColor9(value: Color) { _color9.value = value }

    /**
     * 复制当前对象，可选择性地覆盖某些颜色
     */
    fun copy(
        color1: Color = _color1.value,
        color2: Color = _color2.value,
        color3: Color = _color3.value,
        color4: Color = _color4.value,
        color5: Color = _color5.value,
        color6: Color = _color6.value,
        color7: Color = _color7.value,
        color8: Color = _color8.value,
        color9: Color = _color9.value
    ): ColorSet {
        // The new set gets its own state holders, so later writes to either set never reach the
        // other; copy(color2 = c) keeps the current values of the other eight and swaps in c.
        return ColorSet(
            initialColor1 = color1,
            initialColor2 = color2,
            initialColor3 = color3,
            initialColor4 = color4,
            initialColor5 = color5,
            initialColor6 = color6,
            initialColor7 = color7,
            initialColor8 = color8,
            initialColor9 = color9
        )
    }

    /**
     * 从另一个ColorSet复制所有颜色值
     */
    fun copyFrom(other: ColorSet) {
        // Writes into this set's existing holders rather than replacing them, so readers already
        // holding this instance see the new values; other is only read.
        setColor1(other.getColor1())
        setColor2(other.getColor2())
        setColor3(other.getColor3())
        setColor4(other.getColor4())
        setColor5(other.getColor5())
        setColor6(other.getColor6())
        setColor7(other.getColor7())
        setColor8(other.getColor8())
        setColor9(other.getColor9())
    }
}
