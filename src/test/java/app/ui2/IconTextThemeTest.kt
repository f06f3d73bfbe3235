/*
 * Composes an icon with a text inside the app theme and checks the texts in its semantics tree.
 * The only text found is the one passed in, so the icon adds no text of its own.
 */
package app.ui2

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.calvinor.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.AppTheme

@RunWith(RobolectricTestRunner::class)
class IconTextThemeTest {

    @Test
    fun iconTextShowsItsTextInsideTheAppTheme() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AppTheme {
                // The icon is a drawable resource loaded as a painter.
                IconText("Nothing saved yet", painterResource(R.drawable.ui_icon_button))
            }
        }
        // Idles the main looper so composition has run before the tree is read.
        shadowOf(Looper.getMainLooper()).idle()

        val content = requireNotNull(activity.findViewById<ViewGroup>(android.R.id.content))
        val root = (content.getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest
        // Exactly one text in the whole tree.
        assertEquals(listOf("Nothing saved yet"), texts(root.semanticsOwner.unmergedRootSemanticsNode))
    }

    /**
     * Gathers each node's texts before its children's, depth-first.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { texts(it) }
}
