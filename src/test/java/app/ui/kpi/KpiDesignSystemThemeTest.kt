/*
 * Composes a KPI inside the theme seeded with a colour, then checks the colour it gets and what it
 * shows. The second design system's customer primary colour is captured during composition and
 * compared with the seed. The KPI's value, name and icon description are gathered from the
 * unmerged semantics tree.
 */
package app.ui.kpi

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.text.ResourceOrString
import app.theme.DSTheme
import com.calvinor.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.theme.DesignSystemTheme

@RunWith(RobolectricTestRunner::class)
class KpiDesignSystemThemeTest {

    @Test
    fun theKpiDrawsWithTheSecondDesignSystemInTheCustomersColour() {
        val seed = Color(0xFF1565C0)
        var tint: Color? = null
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            DSTheme(seedColor = seed) {
                // Read inside DSTheme, so it reflects the palette that theme provides to its
                // content.
                tint = DesignSystemTheme.colors.customer.primary
                KpiComposables.KPI(
                    uiKPI = UiKPI(
                        iconResId = R.drawable.ui_icon_button,
                        value = ResourceOrString.ofText("42"),
                        name = ResourceOrString.ofText("Posts read"),
                    )
                )
            }
        }
        // Composes the content before the captured tint is checked.
        shadowOf(Looper.getMainLooper()).idle()

        // The KPI's default tint is the customer palette, which follows the first design system's seed.
        assertEquals(seed.copy(alpha = 0.8f), tint)
        val content = requireNotNull(activity.findViewById<ViewGroup>(android.R.id.content))
        val root = (content.getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest
        val shown = collect(root.semanticsOwner.unmergedRootSemanticsNode)
        // containsAll ignores order and extra entries, and the icon is expected to be described by
        // the KPI's name. On failure, the message is the whole collected list.
        assertTrue(shown.toString(), shown.containsAll(listOf("42", "Posts read", "icon:Posts read")))
    }

    /**
     * For each node: its texts, then its content descriptions prefixed with icon:, then the same
     * for its children, depth-first.
     */
    private fun collect(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "icon:$it" }) +
            node.children.flatMap { collect(it) }
}
