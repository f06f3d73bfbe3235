/*
 * Checks ThemeConfigFactory.create for a branded accent. With the second argument true, the
 * navigation primary color is the accent, and the hint and on-primary colors come from the
 * backgroundDark and textContrast resources. With false, primaryLight, backgroundLight and text
 * are used and the accent is not. The expected values are read through ContextCompat.getColor, so
 * they track the resource values.
 */
package dynamictheme

import android.content.Context
import androidx.core.content.ContextCompat
import app.di3.ColorRes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemeConfigFactoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The literal does not fit in an Int, so Kotlin types it as Long. toInt keeps its 32 bits as
     * an ARGB color.
     */
    private val accent = 0xFF336699.toInt()

    private fun color(id: Int) = ContextCompat.getColor(context, id)

    @Test
    fun brandedThemeTakesTheAccentOnTheDarkSideAndTheResourcesOnTheLightSide() {
        val dark = ThemeConfigFactory.create(context, true, accent, true)
        val light = ThemeConfigFactory.create(context, false, accent, null)

        assertEquals(accent, dark.navigationPrimaryColor)
        assertEquals(color(ColorRes.backgroundDark), dark.navigationHintTextColor)
        assertEquals(color(ColorRes.textContrast), dark.contentOnPrimaryColor)
        // On the light side the accent is ignored for the primary color.
        assertEquals(color(ColorRes.primaryLight), light.navigationPrimaryColor)
        assertEquals(color(ColorRes.backgroundLight), light.navigationHintTextColor)
        assertEquals(color(ColorRes.text), light.contentOnPrimaryColor)
    }
}
