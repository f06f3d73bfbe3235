/*
 * Composes two selectable rows, each with a radio button, in the seeded theme, and taps them
 * through the semantics tree. A tap on a row's body is expected to run the row's callback. A tap
 * on its radio is expected to send the opposite of its selected flag. Both write labelled events
 * into one list, and the radios are found as the nodes that carry a selected state, in tree order.
 */
package app.ui.selectable

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.text.ComponentType
import app.text.ResourceOrString
import app.theme.DSTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectableItemTest {

    @Test
    fun aRowTapRunsItsCallbackAndItsRadioSendsTheFlippedSelection() {
        val events = mutableListOf<String>()
        // Rows as the select-language screen builds them: one radio a language, the current one selected.
        val rows = listOf("Deutsch" to true, "English" to false).map { (name, selected) ->
            UiSelectableItem(
                title = ResourceOrString.ofText(name),
                actionDrawable = ComponentType.RadioButton(selected) { events += "$name radio $it" },
                actionCallback = { events += "$name row" }
            )
        }
        // A fresh activity, set up through resume, hosts the content.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            DSTheme(seedColor = Color(0xFF1565C0)) {
                Column { rows.forEach { SelectableItem(it) } }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()

        val content = requireNotNull(activity.findViewById<ViewGroup>(android.R.id.content))
        val root = (content.getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest
        // Unmerged, so each node keeps only its own semantics and the text node can be told apart
        // from its row.
        val nodes = flatten(root.semanticsOwner.unmergedRootSemanticsNode)
        val radios = nodes.filter { it.config.getOrNull(SemanticsProperties.Selected) != null }
        // Tree order matches row order: the selected first row, then the unselected second.
        assertEquals(listOf(true, false), radios.map { it.config[SemanticsProperties.Selected] })

        // Finds the second row's text node, then the node whose direct child it is, and clicks
        // that row.
        nodes.first { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "English" } }
            .let { text -> nodes.first { node -> node.children.any { it.id == text.id } } }
            .config[SemanticsActions.OnClick].action?.invoke()
        // Tapping the first radio, which is already selected, sends false, the flipped selection.
        radios[0].config[SemanticsActions.OnClick].action?.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        // The row tap gives the row's callback, not its radio's.
        assertEquals(listOf("English row", "Deutsch radio false"), events)
    }

    private fun flatten(node: SemanticsNode): List<SemanticsNode> =
        listOf(node) + node.children.flatMap { flatten(it) }
}
