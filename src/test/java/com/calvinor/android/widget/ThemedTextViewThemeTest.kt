/*
 * Checks that ThemeEngine colours reach views tagged for customization once they are attached to
 * an activity. Each test builds a ComponentActivity and applies a variant through the engine
 * instance for it. It then tags the view, sets it as content and idles the main looper so posted
 * work runs before asserting. The text colour must equal the colour passed in, and the toolbar
 * tints must equal the engine's themeConfig surface and secondary colours.
 */
package com.calvinor.android.widget

import android.os.Looper
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme2.ThemeEngine

@RunWith(RobolectricTestRunner::class)
class ThemedTextViewThemeTest {

    @Test
    fun taggedTextViewTakesTheEnginesThemeColour() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val themeColor = 0xFF6A1B9A.toInt()
        ThemeEngine.getInstance(activity).applyVariant(false, themeColor)

        val text = ThemedTextView(activity)
        // The tag is set before setContentView so the view is already tagged when attached.
        text.tag = "customization_text"
        activity.setContentView(text)
        // Idling runs main-looper work queued by attaching, so tinting finishes before the colour
        // is read.
        shadowOf(Looper.getMainLooper()).idle()

        // Attaching a tagged text view tints it with the engine's theme colour.
        assertEquals(themeColor, text.currentTextColor)
    }

    @Test
    fun taggedToolbarTakesTheEnginesToolbarColours() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val engine = ThemeEngine.getInstance(activity)
        engine.applyVariant(false, 0xFF6A1B9A.toInt())

        // Creating the toolbar reads androidx.core's colour-state lists, whose styleable holds android:lStar.
        val toolbar = CalviNorToolbar(activity)
        toolbar.tag = "customization_toolbar"
        activity.setContentView(toolbar)
        shadowOf(Looper.getMainLooper()).idle()

        // Expected values come from themeConfig rather than fixed numbers, so the check follows
        // what the engine derives from the variant.
        assertEquals(engine.themeConfig.surfaceColor, toolbar.iconTint)
        assertEquals(engine.themeConfig.secondaryColor, toolbar.progressIndicatorTint)
    }
}
