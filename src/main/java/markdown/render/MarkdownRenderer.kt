package markdown.render

import android.content.Context
import android.text.style.TextAppearanceSpan
import androidx.annotation.StyleRes
import app.di3.ColorRes
import app.di3.ColorResourceIds
import app.di3.IntegerIds
import app.markdown.spans.PlainLinkSpan
import markdown.ast.BulletList
import markdown.ast.Code
import markdown.ast.Emphasis
import markdown.ast.FencedCodeBlock
import markdown.ast.Heading
import markdown.ast.Image
import markdown.ast.IndentedCodeBlock
import markdown.ast.Link
import markdown.ast.Node
import markdown.ast.OrderedList
import markdown.ast.Paragraph
import markdown.ast.SoftLineBreak
import markdown.ast.StrongEmphasis
import markdown.ast.ThematicBreak
import markdown.core.AbstractPlugin
import markdown.core.MarkdownVisitor
import markdown.image.ImageProps
import markdown.theme.ConfigBuilder
import ui.compat.ContextColors

/**
 * Controls rendering of the markdown AST as a set of text appearance spans.
 */
class MarkdownRenderer(val context: Context, private val renderImages: Boolean) : AbstractPlugin() {
    /**
     * -1 means outside any list; each nested list adds one.
     */
    private var listDepth = LIST_DEPTH_INVALID

    override fun configureVisitor(builder: MarkdownVisitor.Builder) {
        // The depth goes up before the children are visited, so nested lists are not treated as
        // top level and only the outermost list adds the closing newline.
        builder.on(BulletList::class.java) { visitor: MarkdownVisitor, bulletList: BulletList ->
            this.listDepth++
            visitor.visitChildren(bulletList)
            this.listDepth--

            if (this.isTopLevel()) {
                visitor.ensureNewLine()
            }
        }
        builder.on(Code::class.java) { visitor: MarkdownVisitor, code: Code ->
            val length = visitor.length()
            visitor.builder().append(code.literal)

            // The span starts at the length recorded before appending, so it covers only the code
            // text.
            visitor.setSpan(length, TextAppearanceSpan(context, ColorResourceIds.CODE_TEXT))
        }
        builder.on(Emphasis::class.java) { visitor: MarkdownVisitor, emphasis: Emphasis ->
            val length = visitor.length()
            visitor.visitChildren(emphasis)

            visitor.setSpan(length, TextAppearanceSpan(context, ColorResourceIds.EMPHASIS_TEXT))
        }
        builder.on(FencedCodeBlock::class.java) { visitor: MarkdownVisitor, fencedCodeBlock: FencedCodeBlock ->
            this.renderCodeText(visitor, fencedCodeBlock.literal)
        }
        builder.on(IndentedCodeBlock::class.java) { visitor: MarkdownVisitor, indentedCodeBlock: IndentedCodeBlock ->
            this.renderCodeText(visitor, indentedCodeBlock.literal)
        }
        // With images turned off, an image node adds only a blank line and its children are never
        // visited.
        if (renderImages) {
            builder.on(Image::class.java) { visitor: MarkdownVisitor, image: Image ->
                visitor.ensureBlankLine()
                this.renderImage(visitor, image)
                visitor.ensureBlankLine()
            }
        } else {
            builder.on(Image::class.java, ImageHiddenVisitor)
        }
        builder.on(ThematicBreak::class.java, ThematicBreakVisitor)
        builder.on(Heading::class.java) { visitor: MarkdownVisitor, heading: Heading ->
            visitor.ensureBlankLine()
            val length = visitor.length()
            visitor.visitChildren(heading)

            // Levels 1 to 6 map to styles and any other level uses the default; see
            // headingLevelStyle.
            visitor.setSpan(length, TextAppearanceSpan(context, this.headingLevelStyle(heading.level)))
            visitor.ensureBlankLine()
            visitor.ensureNewLine()
        }
        builder.on(Link::class.java, LinkVisitor)
        builder.on(OrderedList::class.java) { visitor: MarkdownVisitor, orderedList: OrderedList ->
            this.listDepth++
            visitor.visitChildren(orderedList)
            this.listDepth--

            if (this.isTopLevel()) {
                visitor.ensureNewLine()
            }
        }
        builder.on(Paragraph::class.java) { visitor: MarkdownVisitor, paragraph: Paragraph ->
            visitor.ensureBlankLine()
            visitor.visitChildren(paragraph)

            // The last block in the document gets no trailing blank line, so the output has no
            // extra space at the end.
            if (this.hasFollowingNode(paragraph)) {
                visitor.ensureBlankLine()
                visitor.ensureNewLine()
            }
        }
        builder.on(SoftLineBreak::class.java, SoftLineBreakVisitor)
        builder.on(StrongEmphasis::class.java) { visitor: MarkdownVisitor, strongEmphasis: StrongEmphasis ->
            val length = visitor.length()
            visitor.visitChildren(strongEmphasis)
            visitor.setSpan(length, TextAppearanceSpan(context, ColorResourceIds.SECONDARY_TEXT))
        }
    }

    override fun configureBuilder(builder: ConfigBuilder) {
        val resources = context.resources
        builder.setBulletColor(ContextColors.resolve(context, ColorRes.BULLET))
        builder.setBulletWidth(resources.getDimensionPixelSize(IntegerIds.BULLET_WIDTH))
    }

    @StyleRes
    private fun headingLevelStyle(level: Int): Int {
        return when (level) {
            1 -> ColorResourceIds.PRIMARY_TEXT
            2, 3, 4, 5, 6 -> ColorResourceIds.SECONDARY_TEXT
            else -> ColorResourceIds.DEFAULT_TEXT
        }
    }

    // True when the node or one of its ancestors is followed by another node
    private fun hasFollowingNode(node: Node): Boolean {
        // Walks up through the parents, so a paragraph that is the last child of a list item still
        // counts as followed when a later item or block exists.
        val next = node.next
        if (next != null) {
            return true
        }

        val parent = node.parent
        if (parent != null) {
            return this.hasFollowingNode(parent)
        }

        return false
    }

    private fun isTopLevel(): Boolean {
        return this.listDepth == LIST_DEPTH_INVALID
    }

    private fun renderCodeText(visitor: MarkdownVisitor, text: String) {
        visitor.ensureBlankLine()

        val length = visitor.length()
        visitor.builder().append(text)

        visitor.setSpan(length, TextAppearanceSpan(context, ColorResourceIds.CODE_TEXT))
        visitor.ensureBlankLine()
        visitor.ensureNewLine()
    }

    private fun renderImage(visitor: MarkdownVisitor, image: Image) {
        // Without a span factory for images, nothing is rendered, not even the alt text.
        val spansFactory = visitor.configuration().spansFactory().get(Image::class.java) ?: return

        val length = visitor.length()
        visitor.visitChildren(image)

        // A span needs at least one character, so an image with no alt text gets the object
        // replacement character to hold it.
        if (length == visitor.length()) {
            // Placeholder character for the image span when nothing was rendered
            visitor.builder().append('\uFFFC')
        }

        val configuration = visitor.configuration()
        // An image inside a link is marked as a block.
        val isBlock = image.parent is Link
        val destination = configuration.urlProcessor().process(image.destination)
        var renderProps = visitor.renderProps()

        ImageProps.DESTINATION.set(renderProps, destination)
        ImageProps.IS_BLOCK.set(renderProps, isBlock)
        // A null size leaves the size to the span factory.
        ImageProps.IMAGE_SIZE.set(renderProps, null)

        visitor.setSpan(
            length, spansFactory.create(
                configuration, renderProps
            )
        )
    }

    private object LinkVisitor : MarkdownVisitor.NodeHandler<Node> {

        public override fun visit(
            visitor: MarkdownVisitor,
            node: Node
        ) {
            this.visitLink(visitor, node as Link)
        }

        fun visitLink(visitor: MarkdownVisitor, link: Link) {
            val length = visitor.length()
            visitor.visitChildren(link)

            val destination = link.destination
            visitor.setSpan(length, PlainLinkSpan(destination))

            // Adds a trailing space when the link is the last node.
            if (!visitor.hasNext(link)) {
                // Trailing space when the link is the last node
                visitor.builder().append(' ')
            }
        }
    }

    private object SoftLineBreakVisitor : MarkdownVisitor.NodeHandler<Node> {
        public override fun visit(
            visitor: MarkdownVisitor,
            node: Node
        ) {
            this.visitSoftLineBreak(visitor, node as SoftLineBreak)
        }

        fun visitSoftLineBreak(visitor: MarkdownVisitor, softLineBreak: SoftLineBreak) {
            visitor.ensureBlankLine()
        }
    }

    private object ImageHiddenVisitor : MarkdownVisitor.NodeHandler<Node> {
        public override fun visit(
            visitor: MarkdownVisitor,
            node: Node
        ) {
            this.visitImageHidden(visitor, node as Image)
        }

        fun visitImageHidden(visitor: MarkdownVisitor, image: Image) {
            visitor.ensureBlankLine()
        }
    }

    private object ThematicBreakVisitor : MarkdownVisitor.NodeHandler<Node> {
        public override fun visit(
            visitor: MarkdownVisitor,
            node: Node
        ) {
            this.visitThematicBreak(visitor, node as ThematicBreak)
        }

        fun visitThematicBreak(visitor: MarkdownVisitor, thematicBreak: ThematicBreak) {
            visitor.ensureNewLine()
        }
    }

    companion object {
        private const val LIST_DEPTH_INVALID: Int = -1
    }
}
