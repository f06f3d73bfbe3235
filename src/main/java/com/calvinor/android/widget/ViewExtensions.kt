package com.calvinor.android.widget

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import kotlin.math.max

/**
 * Adds the system bar and display cutout insets to the view's initial padding on each side whose flag is set.
 * On the bottom, the larger of that inset and the keyboard height is added.
 *
 * @return the view itself for chaining usages.
 */
internal fun View.applyInsetPadding(
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false
): View {
    // The padding is captured once, so repeated inset dispatches add to the original values rather
    // than accumulating.
    val initialLeft = paddingLeft
    val initialTop = paddingTop
    val initialRight = paddingRight
    val initialBottom = paddingBottom

    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        applyInsets(
            initialLeft,
            left,
            initialTop,
            top,
            initialRight,
            right,
            initialBottom,
            bottom,
            view,
            insets
        )
    }
    return this
}

private fun applyInsets(
    initialLeft: Int,
    left: Boolean,
    initialTop: Int,
    top: Boolean,
    initialRight: Int,
    right: Boolean,
    initialBottom: Int,
    bottom: Boolean,
    view: View,
    insets: WindowInsetsCompat
): WindowInsetsCompat {

    // Keyboard height, or 0 while the keyboard is hidden.
    val keyboardHeight = if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
        // Only the bottom edge is read because the IME appears from the bottom.
        insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
    } else {
        0
    }

    val insetsToApply =
        insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

    view.updatePadding(
        left = initialLeft + if (left) insetsToApply.left else 0,
        top = initialTop + if (top) insetsToApply.top else 0,
        right = initialRight + if (right) insetsToApply.right else 0,
        bottom = initialBottom + if (bottom) max(insetsToApply.bottom, keyboardHeight) else 0
    )
    // The insets are returned unconsumed so child views still receive them.
    return insets
}

internal fun View.setVisibleOrGone(b: Boolean?) {
    // A null value counts as false and hides the view.
    visibility = if (b == true) View.VISIBLE else View.GONE
}

internal fun View.setVisibleOrInvisible(b: Boolean?) {
    visibility = if (b == true) View.VISIBLE else View.INVISIBLE
}
