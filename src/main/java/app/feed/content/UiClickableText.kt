/*
 * Builds a styled AnnotatedString in which the first occurrence of an optional clickable substring
 * gets its own color, and becomes a clickable link when a callback exists. buildAnnotated resolves
 * both texts, stores the match bounds in private fields, then appends the prefix, the match and
 * the suffix in that order.
 */
package app.feed.content

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import app.text.ResourceOrString
import app.text.resolve

data class UiClickableText(
    val text: ResourceOrString,
    val clickableText: ResourceOrString?,
    val onClick: (() -> Unit)?
) {
    private lateinit var fullString: String
    private var clickableString: String? = null
    val clickTag = "CLICK"
    /**
     * Match bounds as a half-open range; with no match both stay 0, so the prefix is empty and the
     * suffix is the whole text.
     */
    private var clickStart: Int = 0
    private var clickEnd: Int = 0

    fun buildAnnotated(
        context: Context,
        primaryColor: Color,
        clickableTextColor: Color
    ): AnnotatedString {
        fullString = text.resolve(context)
        clickableString = clickableText?.resolve(context)
        // Reset so a call that finds no match does not reuse bounds from an earlier call.
        clickStart = 0
        clickEnd = 0

        clickableString?.let { clickString ->
            if (fullString.contains(clickString)) {
                // For "Read terms now" with "terms", clickStart is 5 and clickEnd is 10, giving
                // "Read ", "terms" and " now".
                clickStart = fullString.indexOf(clickString)
                clickEnd = clickStart + clickString.length
            }
        }
        return buildAnnotatedString {
            withStyle(style = SpanStyle(color = primaryColor)) {
                append(fullString.removeRange(clickStart, fullString.length))
            }
            clickableString?.let { clickString ->
                if (fullString.contains(clickString)) {
                    onClick?.let {
                        withLink(
                            LinkAnnotation.Clickable(
                                tag = clickTag,
                                linkInteractionListener = {
                                    onClick()
                                },
                                styles = TextLinkStyles(
                                    style = SpanStyle(color = clickableTextColor)
                                )
                            )
                        ) {
                            append(clickString)
                        }
                    } ?: run {
                        // Without a callback the match is only recolored, with no link.
                        withStyle(SpanStyle(color = clickableTextColor)) {
                            append(clickString)
                        }
                    }
                }
            }
            withStyle(SpanStyle(color = primaryColor)) {
                // Suffix after the match, or the full text when nothing matched.
                append(fullString.removeRange(0, clickEnd))
            }
        }
    }

}
