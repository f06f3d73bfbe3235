/*
 * Composes a close icon inside the theme built from a seed colour, in a bare activity. It captures
 * the theme's primary colour during composition and clicks the icon through its semantics. The
 * main looper is idled so composition has run before the checks. The click action is found by a
 * depth-first search of the unmerged semantics tree and invoked directly.
 */
package app.theme

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import app.ui.icon.CloseIcon
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DSThemeTest {

    @Test
    fun theCloseIconDrawsInTheSeededThemeAndReportsItsClick() {
        val seed = Color(0xFF2E7D32)
        var primary: Color? = null
        var clicks = 0
        // setup takes the activity through create, start and resume, so setContent has a window to
        // attach to.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            DSTheme(seedColor = seed) {
                primary = DSTheme.dynamicColors.primary
                CloseIcon(onClick = { clicks++ })
            }
        }
        // Runs the work posted to the main looper, so the content is composed and primary is set.
        shadowOf(Looper.getMainLooper()).idle()

        // The seed's palette puts the seed at 80 % in its primary slot.
        assertEquals(seed.copy(alpha = 0.8f), primary)
        val content = requireNotNull(activity.findViewById<ViewGroup>(android.R.id.content))
        // setContent puts a ComposeView in the content frame; its child is the root that exposes
        // the semantics owner.
        val root = (content.getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest
        val click = requireNotNull(findClick(root.semanticsOwner.unmergedRootSemanticsNode))
        click()
        assertEquals(1, clicks)
    }

    /**
     * Depth-first, checking each node before its children: returns the first click action found,
     * or null if no node has one.
     */
    private fun findClick(node: SemanticsNode): (() -> Boolean)? =
        node.config.getOrNull(SemanticsActions.OnClick)?.action
            ?: node.children.firstNotNullOfOrNull { findClick(it) }
}
