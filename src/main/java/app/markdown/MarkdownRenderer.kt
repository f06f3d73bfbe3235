package app.markdown

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import app.account2.HostProvider
import app.community4.LoginResult
import app.feed2.LocalizedList
import app.feed2.LocalizedString
import app.feed2.ScreenState
import app.locale.resolveUrl
import app.markdown.plugins.MarkdownHtmlRenderer
import app.markdown.spans.MarkdownLinkSpan
import markdown.render.MarkdownRenderer as MarkdownPlugin
import coil.ImageLoader
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.SpanFactory
import io.noties.markwon.image.ImageProps
import io.noties.markwon.image.coil.CoilImagesPlugin
import org.commonmark.node.Image
import org.commonmark.renderer.NodeRenderer
import org.commonmark.renderer.html.HtmlNodeRendererContext
import org.commonmark.renderer.html.HtmlRenderer
import java.util.LinkedHashMap

/**
 * Renderer for markdown-based localized strings.
 * Supports both rich rendering (with images) and plain rendering (without images).
 *
 * @see LocalizedString for the data structure being rendered
 * @see ScreenState for the result container
 */
class MarkdownRenderer(
  private val context: Context,
  private val imageLoader: ImageLoader?,
  val hostProvider: HostProvider,
) : LoginResult {

  /**
   * Rich Markwon instance with the image plugins.
   */
  private val richMarkwon: Markwon = createMarkwon(true)

  /**
   * Plain Markwon instance without the image plugins.
   */
  private val plainMarkwon: Markwon = createMarkwon(false)

  /**
   * Creates a Markwon instance with the required plugins.
   *
   * @param includeImages Whether to include image rendering plugins
   * @return Configured Markwon instance
   */
  private fun createMarkwon(includeImages: Boolean): Markwon {
    val builder = Markwon.builder(context)
    
    // Add image loading plugin
    // Only add for rich markwon (when images are needed)
    if (imageLoader != null && includeImages) {
      // Image loading is wired only into the rich instance and only when a loader was supplied;
      // without one, images get no loader.
      builder.usePlugin(
        CoilImagesPlugin.create(
          context,
          imageLoader
        )
      )
    }

    // Add markdown rendering plugin
    builder.usePlugin(MarkdownPlugin(context, includeImages))

    // Add image link handler plugin ONLY when images are included
    // This wraps images in links while NOT affecting text links
    if (includeImages) {
      // Image links are added after the markdown plugin so the original image span factory is
      // already registered when it is read.
      builder.usePlugin(ImagePlugin())
    }
    
    return builder.build()
  }

  /**
   * Converts localized markdown strings to rich spanned content, preserving all languages.
   * Uses Markwon to render markdown to Spanned, preserving formatting like bold, italic, strikethrough.
   *
   * @param source Localized markdown strings
   * @return ScreenState with rich rendered strings for all languages, or null if source is null
   */
  override fun renderRichLocalized(source: LocalizedString?): ScreenState? {
    return source?.let { localizedString ->
      ScreenState.builder().apply {
        localizedString.getLanguages().forEach { lang ->
          val markdown = localizedString.getTranslation(lang)
          add(lang, rich(markdown))
        }
      }.build()
    }
  }

  /**
   * Converts localized markdown strings to plain spanned content, preserving all languages.
   * Uses Markwon to render markdown to Spanned, preserving formatting like bold, italic, strikethrough.
   *
   * @param source Localized markdown strings
   * @return ScreenState with plain rendered strings for all languages, or null if source is null
   */
  override fun renderPlainLocalized(source: LocalizedString?): ScreenState? {
    return source?.let { localizedString ->
      ScreenState.builder().apply {
        localizedString.getLanguages().forEach { lang ->
          val markdown = localizedString.getTranslation(lang)
          add(lang, plain(markdown))
        }
      }.build()
    }
  }

  /**
   * Extracts image URLs from localized markdown strings for preloading.
   *
   * @param source Localized markdown strings
   * @return LocalizedList with image URLs for all languages, or null if source is null
   */
  override fun extractLocalizedImageUrls(source: LocalizedString?): LocalizedList<String>? {
    // The map keeps insertion order, so languages come out in the same order as in the source; a
    // null source returns null.
    val imagesWithBranding = LocalizedList<String>(LinkedHashMap())

    return source?.let {
      for (language in it.getLanguages()) {
        val markdown = it.getTranslation(language)
        imagesWithBranding.addTranslation(language, extractImageUrls(markdown))
      }
      return imagesWithBranding
    }
  }

  /**
   * Renders markdown text to Spanned with Markwon plugins for images and links.
   * Preserves formatting like bold, italic, strikethrough, lists, etc.
   *
   * @param markdown The markdown text to render (can be null)
   * @return Spanned rendered from markdown with formatting preserved, or empty SpannableString if text is null/blank
   */
  fun rich(markdown: String?): Spanned {
    // Handle null or blank input
    if (markdown.isNullOrBlank()) {
      // Blank input skips parsing entirely, so whitespace-only markdown renders as an empty result
      // rather than its whitespace.
      return SpannableString("")
    }

    val node = richMarkwon.parse(markdown)
    return richMarkwon.render(node)
  }

  /**
   * Renders plain markdown text to plain text (no formatting).
   * Strips all markdown formatting and returns plain text only.
   *
   * @param markdown The markdown text to render (can be null)
   * @return Plain text string without any markdown formatting
   */
  fun renderToPlainString(markdown: String): String {
    // Uses the plain instance, so image plugins never run when only text is wanted.
    val node = plainMarkwon.parse(markdown)
    val spanned = plainMarkwon.render(node)
    return spanned.toString()
  }

  /**
   * Renders markdown text to an HTML string, parsed with the plain Markwon instance.
   *
   * @param markdown The markdown text to render (can be null)
   * @return The HTML string, or an empty string if text is null/empty
   */
  fun renderToHtml(markdown: String?): String {
    if (markdown.isNullOrEmpty()) {
      return ""
    }

    val node = plainMarkwon.parse(markdown)
    // Parsed with the plain instance, so images are not wrapped in link spans; links go through
    // MarkdownHtmlRenderer.
    return HtmlRenderer.builder().nodeRendererFactory { b -> createLinkPlugin(b) }.build().render(node)
  }

  private fun createLinkPlugin(b: HtmlNodeRendererContext): NodeRenderer = MarkdownHtmlRenderer(b)

  /**
   * Renders plain markdown text without any plugins (no images).
   *
   * @param markdown The markdown text to render
   * @return Spanned rendered from markdown without image processing, an empty SpannableString if text is null,
   * or the text itself if it is blank
   */
  private fun plain(markdown: String?): Spanned {
    if (markdown.isNullOrBlank()) {
      // Unlike rich, blank text is kept as it is and only null becomes empty, so whitespace
      // survives plain rendering.
      return SpannableString(markdown ?: "")
    }

    // Use pre-configured plain Markwon instance (without images)
    val node = plainMarkwon.parse(markdown)
    return plainMarkwon.render(node)
  }

  /**
   * Extracts all image URLs from a markdown string and collects them.
   * Uses a separate Markwon instance with a custom image visitor.
   * URLs are collected in the order they appear.
   *
   * @param markdown The markdown string to parse
   * @return List of image URLs found in the markdown, in document order
   */
  fun extractImageUrls(markdown: String?): List<String> {
    val imageUrls = mutableListOf<String>()

    // Create a temporary Markwon with image collector that collects URLs during rendering
    val collectorMarkwon = Markwon.builder(context).apply {
      // A fresh instance per call gives each extraction its own list, so concurrent calls never
      // share collected URLs.
      usePlugin(object : AbstractMarkwonPlugin() {
          override fun configureVisitor(builder: MarkwonVisitor.Builder) {
            builder.on(
              Image::class.java,
              ImageUrlCollector(this@MarkdownRenderer, imageUrls)
            )
          }
      })
    }.build()

    // Parse the markdown - this will trigger the image collector visitor which populates imageUrls
    if (markdown.isNullOrEmpty()) {
      return emptyList()
    }

    // URLs are gathered only here, when the visitor walks the parsed tree; the list is filled in
    // document order.
    collectorMarkwon.toMarkdown(markdown)

    // Return the collected URLs in the order they appeared in the document
    return imageUrls
  }

  /**
   * Custom Markwon plugin that wraps images in links.
   * This approach applies the link span only to image spans, not text links.
   */
  private class ImagePlugin : AbstractMarkwonPlugin() {
    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
      // Store the original image span factory
      val originalImageRenderer = builder.getFactory(Image::class.java)

      // If no image factory is registered, images are left as they are instead of gaining a link
      // span.
      if (originalImageRenderer != null) {
        // Keep the original image spans and add a link span to the image destination
        builder.setFactory(Image::class.java, SpanFactory { configuration, props ->
          val spanProps = originalImageRenderer.getSpans(configuration, props)
          val destination = ImageProps.DESTINATION.require(props)
          // Both spans are returned, so the image still draws and a tap opens its destination.
          arrayOf(spanProps, MarkdownLinkSpan(destination))
        })
      }
    }
  }

  /**
   * Markwon visitor that collects the resolved destination of every image into [urls].
   */
  private class ImageUrlCollector(
    private val renderer: MarkdownRenderer,
    private val urls: MutableList<String>
  ) : MarkwonVisitor.NodeVisitor<Image> {

    override fun visit(visitor: MarkwonVisitor, image: Image) {
      val destination = image.destination
      // URL resolution step
      val resolvedUrl = destination.resolveUrl(renderer.hostProvider)
      urls.add(resolvedUrl)
    }
  }
}
