/*
 * Checks MarkdownRenderer's text output. Bold becomes a TextAppearanceSpan over plain text, markup
 * is stripped for plain strings, each language of a LocalizedString is rendered separately, and
 * image links are listed with relative ones made absolute on the API host.
 */
package app.markdown

import android.content.Context
import android.text.style.TextAppearanceSpan
import app.account2.HostData
import app.feed2.LocalizedString
import app.helpers.ApiHostOnly
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MarkdownRendererTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Relative image paths are resolved against this host over https, keeping their query.
     */
    private val hosts = ApiHostOnly(HostData("intranet.example.org", emptyList()))
    private val renderer = MarkdownRenderer(context, null, hosts)

    @Test
    fun rendersRichAndPlainTextPerLanguage() {
        val rich = renderer.rich("Hello **world**")
        assertEquals("Hello world", rich.toString())
        val span = rich.getSpans(0, rich.length, TextAppearanceSpan::class.java).single()
        assertEquals("world", rich.subSequence(rich.getSpanStart(span), rich.getSpanEnd(span)).toString())

        // The heading marker and the emphasis go, but the blank line between the blocks stays as
        // two newlines.
        assertEquals("Title\n\nSome text", renderer.renderToPlainString("# Title\n\nSome *text*"))
        // Whitespace-only input gives an empty result.
        assertEquals("", renderer.rich("   ").toString())

        val localized = LocalizedString(linkedMapOf("en" to "*Hi*", "fr" to "**Salut**"))
        val rendered = renderer.renderRichLocalized(localized)!!
        assertEquals("Hi", rendered.getTranslation("en").toString())
        assertEquals("Salut", rendered.getTranslation("fr").toString())
    }

    @Test
    fun extractsImageUrlsResolvedAgainstTheHostInDocumentOrder() {
        val markdown = "Intro ![first](/media/a.png?size=large)\n\n![second](https://cdn.example.org/b.png)"

        assertEquals(
            listOf("https://intranet.example.org/media/a.png?size=large", "https://cdn.example.org/b.png"),
            renderer.extractImageUrls(markdown),
        )
        // A null document gives an empty list rather than an error.
        assertEquals(emptyList<String>(), renderer.extractImageUrls(null))
    }
}
