/*
 * Turns a parsed markdown node tree into a Compose AnnotatedString, taking all text from the
 * original content string. appendNode and appendChildren recurse over the children, push a style
 * span around nested nodes, and append single characters for punctuation tokens. Links go to
 * appendLink or appendAutoLink, which mark their text with a MARKDOWN_URL string annotation, and
 * images become MARKDOWN_IMAGE_URL inline content. An optional annotator can claim any node before
 * the default handling runs.
 */
package markdown.utils

import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import markdown.compose.LocalAnnotator
import markdown.compose.LocalColorMapping
import markdown2.AnnotatorProvider

/**
 * Takes the text of the first child of type ha1.c_2.w, or of the whole node if there is none, and
 * uses it as both the annotation value and the visible text. The annotation is pushed before the
 * style and popped after it, so it covers the styled text.
 */
fun AnnotatedString.Builder.appendAutoLink(
    content: String,
    node: ia1.a_2,
    linkTextStyle: SpanStyle,
) {
    val urlNode = node.a().find { it.type.a() == ha1.c_2.w.a() }

    (urlNode ?: node).getNodeText(content).apply {
        pushStringAnnotation("MARKDOWN_URL", this)

        pushStyle(linkTextStyle)
        append(this)
        // Pops close the most recent push first: this one closes the link style and the next one
        // closes the MARKDOWN_URL annotation.
        pop()
        pop()
    }
}

/**
 * The label is the ha1.c_2.r child's child list passed through dropFirstAndLast. If that child is
 * missing, the node's raw text is appended instead. The URL comes from the ha1.c_2.p child, else
 * from the ha1.c_2.o child. A link with neither still gets the link style but no annotation.
 */
fun AnnotatedString.Builder.appendLink(
    content: String,
    node: ia1.a_2,
    linkTextStyle: SpanStyle,
    codeStyle: SpanStyle,
    annotator: AnnotatorProvider?,
) {
    val nodeLinkText = ia1.d_2.a(node, ha1.c_2.r)
    val LinkText = nodeLinkText?.a()?.dropFirstAndLast()
    if (LinkText != null) {
        val url =
            ia1.d_2.a(node, ha1.c_2.p)?.run { getNodeText(content) }
                ?: ia1.d_2.a(node, ha1.c_2.o)?.run { getNodeText(content) }

        url?.run {
            pushStringAnnotation("MARKDOWN_URL", this)
        }

        pushStyle(linkTextStyle)
        appendChildren(content, LinkText, linkTextStyle, codeStyle, annotator)
        pop()

        // The annotation is popped only when one was pushed, which keeps pushes and pops balanced.
        if (url != null) {
            pop()
        }
    } else {
        append(node.getNodeText(content))
    }
}

/**
 * Wraps the whole output in the span form of style. Link and code styles default to that same span
 * style, so without overrides they look like the surrounding text.
 */
fun String.buildAnnotatedString(
    textNode: ia1.a_2,
    style: TextStyle,
    linkTextSpanStyle: SpanStyle = style.toSpanStyle(),
    codeSpanStyle: SpanStyle = style.toSpanStyle(),
    annotator: AnnotatorProvider? = null,
): AnnotatedString {
    val content = this
    return buildAnnotatedString {
        pushStyle(style.toSpanStyle())
        appendNode(content, textNode, linkTextSpanStyle, codeSpanStyle, annotator)
        pop()
    }
}

/**
 * Appends only the node's children, so a node with no children adds nothing.
 */
fun AnnotatedString.Builder.appendNode(
    content: String,
    node: ia1.a_2,
    linkTextStyle: SpanStyle,
    codeStyle: SpanStyle,
    annotator: AnnotatorProvider?,
) {
    appendChildren(
        content = content,
        children = node.a(),
        linkTextStyle = linkTextStyle,
        codeStyle = codeStyle,
        annotator = annotator,
    )
}

/**
 * Composable because it reads LocalColorMapping and LocalAnnotator; the color mapping is read once
 * for each of the two styles.
 */
@Composable
fun AnnotatedString.Builder.buildMarkdownAnnotatedString(
    content: String,
    node: ia1.a_2,
) {
    appendNode(content, node, getLinkTextSpanStyle(LocalColorMapping.current), getCodeSpanStyle(LocalColorMapping.current), LocalAnnotator.current)
}

// 遍历子节点
fun AnnotatedString.Builder.appendChildren(
    content: String,
    children: List<ia1.a_2>,
    linkTextStyle: SpanStyle,
    codeStyle: SpanStyle,
    annotator: AnnotatorProvider?,
) {
    val isAnnotatorPresent = annotator?.annotator != null
    // The accumulator is the token type waiting to be skipped. It starts null, and a node of type
    // ha1.d_2.d sets it to ha1.d_2.N. It stays set until a matching node is dropped. For example,
    // children [d, text, N] append only the text, because the pending skip outlives the text node
    // and then drops the N.
    children.fold<ia1.a_2, ha1.a_2?>(null) { tokenTypeToSkip, node ->
        // a token type marked for skipping is dropped once, the next time it comes up
        if (tokenTypeToSkip != null && tokenTypeToSkip == node.type) {
            return@fold null
        }

        // a user provided annotator that handles the node takes over from the default handling
        if (!isAnnotatorPresent || annotator?.annotator?.invoke(
                this,
                content,
                node
            ) != true
        ) {
            val parentTokenType = node.parent?.type
            when (node.type) {
                ha1.c_2.k -> appendNode(content, node, linkTextStyle, codeStyle, annotator)
                // appendInlineContent uses the text of the ha1.c_2.p node found by findNodeByType
                // as alternate text under the id MARKDOWN_IMAGE_URL. If no such node is found,
                // nothing is appended.
                ha1.c_2.v -> {
                    val text = node.findNodeByType(ha1.c_2.p)
                    text?.run {
                        appendInlineContent("MARKDOWN_IMAGE_URL", getNodeText(content))
                    }
                }

                ha1.c_2.l -> {
                    pushStyle(SpanStyle(fontStyle = FontStyle.Italic))
                    appendNode(content, node, linkTextStyle, codeStyle, annotator)
                    pop()
                }

                ha1.c_2.m -> {
                    pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                    appendNode(content, node, linkTextStyle, codeStyle, annotator)
                    pop()
                }

                ma1.b_2.b -> {
                    pushStyle(SpanStyle(textDecoration = TextDecoration.LineThrough))
                    appendNode(content, node, linkTextStyle, codeStyle, annotator)
                    pop()
                }

                // The children left after dropFirstAndLast get one space on each side, and both
                // spaces sit inside the code style span.
                ha1.c_2.i -> {
                    pushStyle(codeStyle)
                    append(' ')
                    appendChildren(content, node.a().dropFirstAndLast(), linkTextStyle, codeStyle, annotator)
                    append(' ')
                    pop()
                }

                ha1.c_2.w -> { // link
                    appendAutoLink(content, node, linkTextStyle)
                }

                // ha1.c_2.s, ha1.c_2.u and ha1.c_2.t are all rendered the same way, through
                // appendLink.
                ha1.c_2.s -> {
                    appendLink(content, node, linkTextStyle, codeStyle, annotator)
                }

                ha1.c_2.u -> {
                    appendLink(content, node, linkTextStyle, codeStyle, annotator)
                }

                ha1.c_2.t -> {
                    appendLink(content, node, linkTextStyle, codeStyle, annotator)
                }

                ha1.d_2.b -> { // text
                    append(node.getNodeText(content))
                }

                ma1.e_2.d -> {
                    // Inside an ha1.c_2.r parent, the child appendLink uses as the label, the text
                    // stays plain so a label never becomes a second link.
                    if (node.parent?.type == ha1.c_2.r) {
                        append(node.getNodeText(content))
                    } else {
                        // link
                        appendAutoLink(content, node, linkTextStyle)
                    }
                }

                ha1.d_2.f -> append('\'')
                ha1.d_2.g -> append('\"')
                ha1.d_2.h -> append('(')
                ha1.d_2.i -> append(')')
                ha1.d_2.j -> append('[')
                ha1.d_2.k -> append(']')
                ha1.d_2.l -> append('<')
                ha1.d_2.m -> append('>')
                ha1.d_2.n -> append(':')
                ha1.d_2.o -> append('!')
                ha1.d_2.y -> append('`')
                ha1.d_2.p -> append("\n\n")
                // parentTokenType is used only here. It suppresses '*' inside ha1.c_2.l and
                // ha1.c_2.m nodes, which are already rendered as italic and bold above.
                ha1.d_2.x -> {
                    if (parentTokenType != ha1.c_2.l && parentTokenType != ha1.c_2.m) {
                        append('*')
                    }
                }

                ha1.d_2.q -> append('\n')
                ha1.d_2.N -> { // append single white space
                    // length is the whole builder's length, so this drops only a space at the very
                    // start of the output, not one after a newline.
                    if (length > 0) { // avoid append space for empty input
                        append(' ')
                    }
                }

                // the white space that follows this token is skipped
                ha1.d_2.d -> return@fold ha1.d_2.N

                else -> {
                    // do nothing
                }
            }
        }
        // Returning the accumulator unchanged keeps a pending skip alive across nodes that don't
        // match it.
        tokenTypeToSkip
    }
}
