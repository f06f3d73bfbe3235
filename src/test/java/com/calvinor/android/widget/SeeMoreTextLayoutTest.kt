/*
 * Checks that a SeeMoreTextLayout built from a context alone, with no XML attributes, keeps the
 * text given to setText and measures at an exact 400-pixel width without failing.
 */
package com.calvinor.android.widget

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SeeMoreTextLayoutTest {

    @Test
    fun aLayoutMadeInCodeTakesAndMeasuresItsText() {
        val layout = SeeMoreTextLayout(RuntimeEnvironment.getApplication())
        layout.setText("Hello")
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        assertEquals("Hello", layout.getText().toString())
    }
}
