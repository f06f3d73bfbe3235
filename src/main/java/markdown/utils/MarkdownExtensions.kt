package markdown.utils

import androidx.compose.runtime.Composable
import h2.d0
import ia1.a_2
import ia1.d_2
import pr0.b_2
import markdown2.y_2

/**
 * Attempt to find a certain Type down the AST tree.
 */
internal fun a_2.findNodeByType(type: ha1.a_2): a_2? {
    // Depth-first, pre-order: a matching child wins over matches deeper in earlier siblings, and
    // the first match found is returned.
    a().forEach { child ->
        if (child.type == type) return child
        child.findNodeByType(type)?.let { return it }
    }

    // Null when neither this node's children nor any descendant has the type; the node itself is
    // never tested.
    return null
}


/**
 * Code spans take their text and background colors from the current theme values, so this getter
 * must run in composition.
 */
internal val y_2.codeSpanStyle: d0
    @Composable
    get() {
        return k().copy(
            color = b_2.e().current.i(),
            background = b_2.e().current.b(),
        ).M()
    }

/**
 * Links only override the color of the base style.
 */
internal val y_2.linkTextSpanStyle: d0
    @Composable
    get() = i().copy(
        color = b_2.e().current.h(),
    ).M()

// The raw text of the node is run through the shared text converter before it is returned.
internal fun a_2.getNodeText(allFileText: CharSequence): String =
    vr0.b_2.a.a(d_2.b(this, allFileText).toString(), false, true)

/**
 * Drops the first and last elements from the list.
 */
internal fun <T> List<T>.dropFirstAndLast(): List<T> = this.subList(1, size - 1)
