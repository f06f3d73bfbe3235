/*
 * Checks that ButtonTheme in Contained mode colours a button from a ThemeHolder only while the
 * button is attached. attach() on a detached button sets no tint, and adding the button to the
 * activity applies the current config. A new config reaches the button while it is shown, but
 * after removal a later config no longer changes it. The config helper fills every ThemeConfig
 * field with zero except the three colours the test varies.
 */
package com.calvinor.android.theme.data

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.ThemeConfig
import theme.ThemeHolder

@RunWith(RobolectricTestRunner::class)
class ButtonThemeTest {

    /**
     * Only primary, navigation and disabled vary. The assertions show primary as the background
     * tint's default, navigation as the text colour, and disabled as the pressed-and-enabled
     * colour of both.
     */
    private fun config(primary: Int, navigation: Int, disabled: Int) = ThemeConfig(
        navigationPrimaryColor = navigation, navigationPrimaryDarkColor = 0, navigationAccentColor = 0,
        navigationIconColor = 0, navigationHintTextColor = 0, navigationTextColor = 0,
        navigationTabIconNormalColor = 0, navigationTabIconSelectedColor = 0,
        contentPrimaryColor = primary, contentOnPrimaryColor = 0, contentPrimaryDarkColor = 0,
        contentPrimaryLightColor = 0, notificationColor = 0, notificationLightColor = 0,
        textSecondaryNormal = 0, textSecondaryDisabled = disabled,
        laCustomD2 = 0, laCustomN = 0, laCustomL1 = 0, laCustomL3 = 0, laCustomL5 = 0, laCustomL6 = 0,
        defaultPlaceholder = ColorDrawable(0),
    )

    @Test
    fun aContainedButtonFollowsTheThemeWhileItIsOnScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = Button(activity)
        val holder = ThemeHolder().apply { config = config(0xFF1565C0.toInt(), 0xFFFFFFFF.toInt(), 0xFF9E9E9E.toInt()) }
        // A state set holding pressed and enabled. Both the tint list and the text colours answer
        // the disabled colour for it.
        val pressed = intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled)

        ButtonTheme(ButtonTheme.ButtonMode.Contained).attach(holder, button)
        // The button is not yet attached to a window, so no tint list has been set.
        assertNull(button.backgroundTintList)

        activity.setContentView(button)
        // Runs what attaching posted to the main looper before the colours are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0xFF1565C0.toInt(), button.backgroundTintList!!.defaultColor)
        assertEquals(0xFF9E9E9E.toInt(), button.backgroundTintList!!.getColorForState(pressed, 0))
        assertEquals(0xFFFFFFFF.toInt(), button.textColors.defaultColor)
        assertEquals(0xFF9E9E9E.toInt(), button.textColors.getColorForState(pressed, 0))

        // While attached, a new config applies at once, with no looper idle in between.
        holder.config = config(0xFF2E7D32.toInt(), 0xFF000000.toInt(), 0xFF9E9E9E.toInt())
        assertEquals(0xFF2E7D32.toInt(), button.backgroundTintList!!.defaultColor)

        // Removing the button detaches it. The next config then leaves the earlier green tint,
        // 0xFF2E7D32, in place.
        activity.requireViewById<ViewGroup>(android.R.id.content).removeView(button)
        holder.config = config(0xFFC62828.toInt(), 0xFF000000.toInt(), 0xFF9E9E9E.toInt())
        assertEquals(0xFF2E7D32.toInt(), button.backgroundTintList!!.defaultColor)
    }
}
