package app.helpers

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf

private fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

/**
 * The semantics nodes of the activity's Compose screens, unmerged. Compose recomposes on a frame and measures and
 * places new content when it draws; Robolectric's clock stands still and it draws nothing, so the main looper runs
 * its queued tasks, the frames among them, and each root is laid out first, as Compose's test rule does.
 */
fun Activity.composeNodes(): List<SemanticsNode> {
    shadowOf(Looper.getMainLooper()).runToEndOfTasks()
    return views(window.decorView).filterIsInstance<ViewRootForTest>()
        .flatMap { root -> root.measureAndLayoutForTest(); all(root.semanticsOwner.unmergedRootSemanticsNode) }
}

/** The texts that the activity's Compose screens show. */
fun Activity.composeTexts(): List<String> =
    composeNodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** A finger's tap (DOWN, then UP) at the middle of [this] view's place on its window: it reaches whichever view lies on top there. */
fun View.tapWhereDrawn() {
    val at = IntArray(2).also(::getLocationInWindow)
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
        rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + width / 2f, at[1] + height / 2f, 0))
    }
}
