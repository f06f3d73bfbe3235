/*
 * Registers a visitor for each CommonMark node type with Markwon. Each visitor records the text
 * length, appends or visits content, and then applies a span from that start offset to the current
 * end; blocks are separated by choosing between ensureNewLine and forceNewLine. A single listDepth
 * counter, shared by the bullet and ordered list handlers, tracks nesting so that only the
 * outermost list ends with a forced newline. How images are handled is chosen once by renderImages
 * when configureVisitor runs, and configureTheme takes the bullet colour and width from resources.
 */
package markdown.render

import android.content.Context
import android.text.style.TextAppearanceSpan
import androidx.annotation.StyleRes
import app.di3.ColorRes
import app.di3.ColorResourceIds
import app.di3.IntegerIds
import app.markdown.spans.PlainLinkSpan
import org.commonmark.node.BulletList
import org.commonmark.node.Code
import org.commonmark.node.Emphasis
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Heading
import org.commonmark.node.Image
import org.commonmark.node.IndentedCodeBlock
import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.ThematicBreak
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.image.ImageProps
import io.noties.markwon.core.MarkwonTheme
import androidx.core.content.ContextCompat as ContextColors

/**
 * Controls rendering of the markdown AST as a set of text appearance spans.
 */
class MarkdownRenderer(val context: Context, private val renderImages: Boolean) : AbstractMarkwonPlugin() {
    /**
     * Starts at -1 so the first list entered moves it to 0; it is instance state that every list
     * handler must restore after visiting its children.
     */
    private var listDepth = LIST_DEPTH_INVALID

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        // Depth goes up before the children and back down after, so a nested list ends at depth 0
        // or more and forces no newline. For example, outer becomes 0, inner becomes 1 and returns
        // to 0, and only the outer list, back at -1, forces the newline.
        builder.on(BulletList::class.java) { visitor: MarkwonVisitor, bulletList: BulletList ->
            this.listDepth++
            visitor.visitChildren(bulletList)
            this.listDepth--

            if (this.isTopLevel()) {
                visitor.forceNewLine()
            }
        }
        // Inline code appends its literal directly instead of visiting children, and the span
        // covers exactly that literal.
        builder.on(Code::class.java) { visitor: MarkwonVisitor, code: Code ->
            val length = visitor.length()
            visitor.builder().append(code.literal)

            visitor.setSpans(length, TextAppearanceSpan(context, ColorResourceIds.CODE_TEXT))
        }
        // The length is captured before visiting children, so the span covers everything nested
        // nodes appended, including text that already carries their own spans.
        builder.on(Emphasis::class.java) { visitor: MarkwonVisitor, emphasis: Emphasis ->
            val length = visitor.length()
            visitor.visitChildren(emphasis)

            visitor.setSpans(length, TextAppearanceSpan(context, ColorResourceIds.EMPHASIS_TEXT))
        }
        builder.on(FencedCodeBlock::class.java) { visitor: MarkwonVisitor, fencedCodeBlock: FencedCodeBlock ->
            this.renderCodeText(visitor, fencedCodeBlock.literal)
        }
        builder.on(IndentedCodeBlock::class.java) { visitor: MarkwonVisitor, indentedCodeBlock: IndentedCodeBlock ->
            this.renderCodeText(visitor, indentedCodeBlock.literal)
        }
        // With renderImages false, images never reach renderImage, and their alt-text children are
        // not visited.
        if (renderImages) {
            builder.on(Image::class.java) { visitor: MarkwonVisitor, image: Image ->
                visitor.ensureNewLine()
                this.renderImage(visitor, image)
                visitor.ensureNewLine()
            }
        } else {
            builder.on(Image::class.java, ImageHiddenVisitor)
        }
        builder.on(ThematicBreak::class.java, ThematicBreakVisitor)
        // Calling ensureNewLine and then forceNewLine after the span leaves an empty line below
        // every heading.
        builder.on(Heading::class.java) { visitor: MarkwonVisitor, heading: Heading ->
            visitor.ensureNewLine()
            val length = visitor.length()
            visitor.visitChildren(heading)

            visitor.setSpans(length, TextAppearanceSpan(context, this.headingLevelStyle(heading.level)))
            visitor.ensureNewLine()
            visitor.forceNewLine()
        }
        builder.on(Link::class.java, LinkVisitor)
        builder.on(OrderedList::class.java) { visitor: MarkwonVisitor, orderedList: OrderedList ->
            this.listDepth++
            visitor.visitChildren(orderedList)
            this.listDepth--

            if (this.isTopLevel()) {
                visitor.forceNewLine()
            }
        }
        // The blank line after a paragraph is added only when something follows it at some level,
        // so the final paragraph of a document adds no trailing empty line.
        builder.on(Paragraph::class.java) { visitor: MarkwonVisitor, paragraph: Paragraph ->
            visitor.ensureNewLine()
            visitor.visitChildren(paragraph)

            if (this.hasFollowingNode(paragraph)) {
                visitor.ensureNewLine()
                visitor.forceNewLine()
            }
        }
        builder.on(SoftLineBreak::class.java, SoftLineBreakVisitor)
        builder.on(StrongEmphasis::class.java) { visitor: MarkwonVisitor, strongEmphasis: StrongEmphasis ->
            val length = visitor.length()
            visitor.visitChildren(strongEmphasis)
            // Strong emphasis uses the same SECONDARY_TEXT appearance as headings of levels 2 to
            // 6.
            visitor.setSpans(length, TextAppearanceSpan(context, ColorResourceIds.SECONDARY_TEXT))
        }
    }

    override fun configureTheme(builder: MarkwonTheme.Builder) {
        val resources = context.resources
        builder.listItemColor(ContextColors.getColor(context, ColorRes.BULLET))
        builder.bulletWidth(resources.getDimensionPixelSize(IntegerIds.BULLET_WIDTH))
    }

    @StyleRes
    private fun headingLevelStyle(level: Int): Int {
        // Level 1 maps to PRIMARY_TEXT, levels 2 through 6 to SECONDARY_TEXT, and any other value,
        // such as 0 or 7, to DEFAULT_TEXT.
        return when (level) {
            1 -> ColorResourceIds.PRIMARY_TEXT
            2, 3, 4, 5, 6 -> ColorResourceIds.SECONDARY_TEXT
            else -> ColorResourceIds.DEFAULT_TEXT
        }
    }

    // True when the node or one of its ancestors is followed by another node
    private fun hasFollowingNode(node: Node): Boolean {
        val next = node.next
        if (next != null) {
            return true
        }

        // The method recurses upward until it finds a next sibling or reaches a node with no
        // parent. For example, the last paragraph of a list item returns true if the enclosing
        // list has a sibling after it.
        val parent = node.parent
        if (parent != null) {
            return this.hasFollowingNode(parent)
        }

        return false
    }

    private fun isTopLevel(): Boolean {
        // True only when no list is being visited, meaning every increment has been matched by a
        // decrement.
        return this.listDepth == LIST_DEPTH_INVALID
    }

    /**
     * Shared by fenced and indented code blocks: the text starts on a fresh line, the whole
     * literal gets CODE_TEXT, and a blank line follows.
     */
    private fun renderCodeText(visitor: MarkwonVisitor, text: String) {
        visitor.ensureNewLine()

        val length = visitor.length()
        visitor.builder().append(text)

        visitor.setSpans(length, TextAppearanceSpan(context, ColorResourceIds.CODE_TEXT))
        visitor.ensureNewLine()
        visitor.forceNewLine()
    }

    private fun renderImage(visitor: MarkwonVisitor, image: Image) {
        // When no span factory is registered for Image, nothing is appended, not even the alt
        // text.
        val spansFactory = visitor.configuration().spansFactory().get(Image::class.java) ?: return

        val length = visitor.length()
        visitor.visitChildren(image)

        if (length == visitor.length()) {
            // Placeholder character for the image span when nothing was rendered
            visitor.builder().append('\uFFFC')
        }

        val configuration = visitor.configuration()
        // True only when the image's direct parent is a Link; the value is stored as
        // REPLACEMENT_TEXT_IS_LINK.
        val isBlock = image.parent is Link
        val destination = configuration.imageDestinationProcessor().process(image.destination)
        var renderProps = visitor.renderProps()

        // The destination goes through the configured processor before it is stored, and the size
        // is set to null so the span factory receives no explicit size.
        ImageProps.DESTINATION.set(renderProps, destination)
        ImageProps.REPLACEMENT_TEXT_IS_LINK.set(renderProps, isBlock)
        ImageProps.IMAGE_SIZE.set(renderProps, null)

        visitor.setSpans(
            length, spansFactory.getSpans(
                configuration, renderProps
            )
        )
    }

    /**
     * The casts in these visitor objects rely on each one being registered only for its own node
     * class in configureVisitor; any other node would throw ClassCastException.
     */
    private object LinkVisitor : MarkwonVisitor.NodeVisitor<Node> {

        public override fun visit(
            visitor: MarkwonVisitor,
            node: Node
        ) {
            this.visitLink(visitor, node as Link)
        }

        fun visitLink(visitor: MarkwonVisitor, link: Link) {
            val length = visitor.length()
            visitor.visitChildren(link)

            val destination = link.destination
            visitor.setSpans(length, PlainLinkSpan(destination))

            if (!visitor.hasNext(link)) {
                // Trailing space when the link is the last node
                visitor.builder().append(' ')
            }
        }
    }

    /**
     * Each soft line break becomes a real break through ensureNewLine, which appends one only when
     * the text does not already end with a newline.
     */
    private object SoftLineBreakVisitor : MarkwonVisitor.NodeVisitor<Node> {
        public override fun visit(
            visitor: MarkwonVisitor,
            node: Node
        ) {
            this.visitSoftLineBreak(visitor, node as SoftLineBreak)
        }

        fun visitSoftLineBreak(visitor: MarkwonVisitor, softLineBreak: SoftLineBreak) {
            visitor.ensureNewLine()
        }
    }

    /**
     * An image reduced to a line break this way has both its destination and its alt text dropped.
     */
    private object ImageHiddenVisitor : MarkwonVisitor.NodeVisitor<Node> {
        public override fun visit(
            visitor: MarkwonVisitor,
            node: Node
        ) {
            this.visitImageHidden(visitor, node as Image)
        }

        fun visitImageHidden(visitor: MarkwonVisitor, image: Image) {
            visitor.ensureNewLine()
        }
    }

    /**
     * A thematic break becomes an unconditional newline, and no rule is drawn.
     */
    private object ThematicBreakVisitor : MarkwonVisitor.NodeVisitor<Node> {
        public override fun visit(
            visitor: MarkwonVisitor,
            node: Node
        ) {
            this.visitThematicBreak(visitor, node as ThematicBreak)
        }

        fun visitThematicBreak(visitor: MarkwonVisitor, thematicBreak: ThematicBreak) {
            visitor.forceNewLine()
        }
    }

    companion object {
        /**
         * A value of -1 means no list is being visited; isTopLevel compares listDepth against it.
         */
        private const val LIST_DEPTH_INVALID: Int = -1
    }
}
