/*
 * Maps an ApiWidgetLink to a WidgetLink field by field, and exposes that mapping as a shared
 * BatchOperation.
 */
package app.content.mapping3

import app.content.model.WidgetLink
import functional.BatchOperation
import com.calvinor.android.http.model.ApiWidgetLink

object WidgetLinkMapper {

    /**
     * Copies description, link, thumbnail and title as they are, with no null or blank handling.
     */
    fun toWidgetLink(apiWidgetLink: ApiWidgetLink): WidgetLink {
        return WidgetLink(
            description = apiWidgetLink.description,
            link = apiWidgetLink.link,
            thumbnail = apiWidgetLink.thumbnail,
            title = apiWidgetLink.title
        )
    }

    /**
     * Anything other than an ApiWidgetLink passed to apply throws ClassCastException.
     */
    val converter: BatchOperation<Any, Any> = object : BatchOperation<Any, Any> {
        // Input and output are typed Any, so callers must cast the result back to WidgetLink.
        override fun apply(obj: Any): Any {
            return convert(obj as ApiWidgetLink)
        }

        private fun convert(apiWidgetLink: ApiWidgetLink): WidgetLink = toWidgetLink(apiWidgetLink)
    }
}
