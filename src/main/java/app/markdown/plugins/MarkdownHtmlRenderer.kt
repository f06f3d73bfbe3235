package app.markdown.plugins

import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.renderer.NodeRenderer
import org.commonmark.renderer.html.HtmlNodeRendererContext

/**
 * Renders the links of markdown converted to HTML (MarkdownRenderer.renderToHtml) as anchors to
 * their destination, with their title where one is given.
 */
class MarkdownHtmlRenderer(private val context: HtmlNodeRendererContext) : NodeRenderer {

    override fun getNodeTypes(): Set<Class<out Node>> = setOf(Link::class.java)

    override fun render(node: Node) {
        val link = node as Link
        val attributes = LinkedHashMap<String, String>()
        attributes["href"] = context.encodeUrl(link.destination)
        link.title?.let { attributes["title"] = it }
        val writer = context.writer
        writer.tag("a", context.extendAttributes(link, "a", attributes))
        var child = link.firstChild
        while (child != null) {
            val next = child.next
            context.render(child)
            child = next
        }
        writer.tag("/a")
    }
}
