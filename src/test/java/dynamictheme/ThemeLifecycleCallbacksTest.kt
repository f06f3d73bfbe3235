/*
 * Checks that ThemeLifecycleCallbacks, once registered with the application, applies ThemeHolder's
 * config to a created Themeable activity and stops applying after the activity is destroyed.
 * Config 1 is set before creation, then config 2 twice, then the activity is destroyed and config
 * 3 is set. The expected list [1, 2] means creation applies the current config, the repeated 2 is
 * applied once, and 3 never arrives.
 */
package dynamictheme

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import theme.ThemeConfig
import theme.ThemeHolder
import theme.Themeable

@RunWith(RobolectricTestRunner::class)
class ThemeLifecycleCallbacksTest {

    /**
     * A Kotlin nested class holds no outer reference, so Robolectric can construct it as an
     * activity. applied records every config passed in, in order.
     */
    class ThemedActivity : Activity(), Themeable {
        val applied = mutableListOf<ThemeConfig>()
        override fun applyConfig(config: ThemeConfig) {
            applied += config
        }
    }

    /**
     * One drawable instance shared by every config. ColorDrawable does not override equals, so the
     * equality checks on configs depend on sharing it.
     */
    private val placeholder = ColorDrawable(0)

    private fun config(color: Int) = ThemeConfig(
        color, color, color, color, color, color, color, color, color, color, color,
        color, color, color, color, color, color, color, color, color, color, color,
        placeholder,
    )

    @Test
    fun liveThemedActivitiesFollowTheThemeUntilDestroyed() {
        val holder = ThemeHolder()
        ThemeLifecycleCallbacks().register(holder, RuntimeEnvironment.getApplication())
        holder.config = config(1)

        val controller = Robolectric.buildActivity(ThemedActivity::class.java).create()
        val activity = controller.get()
        holder.config = config(2)
        // The same config again must not add a second entry.
        holder.config = config(2)
        controller.destroy()
        // Set after destroy, so it must not reach the activity.
        holder.config = config(3)

        assertEquals(listOf(config(1), config(2)), activity.applied)
    }
}
