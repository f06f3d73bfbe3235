package html

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * Prepares an HTML fragment for display in a web view.
 */
object HtmlTools {

    /** Parses the HTML; null is an empty document. */
    fun parseDocument(html: String?): Document = Jsoup.parse(html.orEmpty())

    /** Sizes the document to the device width, as a mobile page. */
    fun wrapDocument(document: Document): Document {
        document.head().appendElement("meta")
            .attr("name", "viewport")
            .attr("content", "width=device-width, initial-scale=1")
        return document
    }
}
