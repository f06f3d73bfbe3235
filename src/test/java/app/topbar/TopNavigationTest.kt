/*
 * Composes the top navigation in its search state, and a disabled search field, in the app's
 * theme, then drives them through their semantics nodes. nodesOf builds the content in a fresh
 * activity, idles the main looper and flattens the merged semantics tree into a list. The tests
 * search that list by text, editable text or content description. Actions are invoked straight
 * from the nodes' SetText and OnClick semantics, and every callback writes a label into one list
 * whose order is checked at the end.
 */
package app.topbar

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.text.ResourceOrString
import app.theme.DSTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TopNavigationTest {

    @Test
    fun theSearchBarShowsItsQueryAndReportsTypingBackAndItsTextAction() {
        val events = mutableListOf<String>()
        // Each callback records its own label, so the final list shows which ones ran and in what
        // order.
        val state = TopAppBarState.Search(
            topNavigationIcon = NavigationIcon.Up { events += "up" },
            menuItems = listOf(
                TopBarAction.TextAction.Clear(ResourceOrString.ofText("Clear all")) { events += "clear all" },
            ),
            onSearch = { events += "search" },
            onClear = { events += "clear" },
            textToDisplay = "design",
            onTextChanged = { events += "typed $it" },
            searchPlaceholderText = ResourceOrString.ofText("Search channels"),
        )
        val nodes = nodesOf { TopNavigation(uiTopNavigation = state) }

        // The field starts from the state's query and reports what is typed.
        val field = nodes.first { it.config.getOrNull(SemanticsProperties.EditableText) != null }
        // The field shows textToDisplay from the state.
        assertEquals("design", field.config[SemanticsProperties.EditableText].text)
        // SetText is expected to reach onTextChanged with the new text.
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString("design system"))

        // The navigation icon is named by its label and runs its action; the text action runs its own.
        nodes.first { "Back arrow" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
            .config[SemanticsActions.OnClick].action?.invoke()
        nodes.first { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "Clear all" } }
            .config[SemanticsActions.OnClick].action?.invoke()
        // Runs anything the clicks posted before the events are checked.
        shadowOf(Looper.getMainLooper()).idle()

        // These steps do not trigger onSearch or onClear, so their labels must not appear.
        assertEquals(listOf("typed design system", "up", "clear all"), events)
    }

    @Test
    fun aDisabledSearchFieldWithTextOffersNoClearButton() {
        // A disabled field that holds text, without autofocus.
        val nodes = nodesOf { app.searchfield.searchFieldWithDefaults(enabled = false, value = "design", autoFocus = false) }
        // No node's content description may contain Clear.
        assertEquals(false, nodes.any { "Clear" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() })
    }

    /** The semantics nodes of [ui], shown in the app's theme in an activity of its own. */
    private fun nodesOf(ui: @Composable () -> Unit): List<SemanticsNode> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            DSTheme(seedColor = Color(0xFF1565C0)) {
                ui()
            }
        }
        // Idles the main looper so the content is composed before the tree is read.
        shadowOf(Looper.getMainLooper()).idle()

        val content = requireNotNull(activity.findViewById<ViewGroup>(android.R.id.content))
        val root = (content.getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest
        // Reads the merged semantics tree, not the unmerged one used in the other tests.
        return flatten(root.semanticsOwner.rootSemanticsNode)
    }

    /**
     * Lists each node before its children, depth-first, so list order follows the tree.
     */
    private fun flatten(node: SemanticsNode): List<SemanticsNode> =
        listOf(node) + node.children.flatMap { flatten(it) }
}
