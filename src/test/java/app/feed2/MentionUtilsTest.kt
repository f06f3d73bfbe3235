/*
 * Checks MentionUtils on @[name:id] markup: stripping it to readable names, turning it into spans
 * that report the mention's id when clicked, and rebuilding the markup from those spans.
 */
package app.feed2

import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View
import app.chat.model.MentionDetails
import app.post3.LinkSpan
import com.calvinor.android.widget.IconSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MentionUtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun stripsMentionMarkupToCapitalisedNames() {
        // The name part is split on hyphens and each word is capitalised; in the three-part form
        // the middle part is the name and the last is the id.
        assertEquals(
            "Hi Ann Lee and News Room!",
            MentionUtils.stripMentionMarkup("Hi @[ann-lee:7] and @[feed:news-room:3]!"),
        )
    }

    @Test
    fun formatsMentionsAsClickableSpansThatTurnBackIntoMarkup() {
        val clicked = mutableListOf<String>()
        val listener = object : MentionClickListener {
            override fun onMentionClick(view: View, userId: String) { clicked += userId }
        }
        val bo = MentionDetails("1", "Bo", "Berg", null, "Bo Berg", null)
        val text = SpannedString("Hi @[Bo:1]!")

        // With the icon flag false, each mention becomes only the mention's name.
        assertEquals("Hi Bo!", MentionUtils.formatMentions(context, text, listOf(bo), false, listener).toString())

        // With the flag true, an IconSpan is added in front of the name.
        val html = SpannableStringBuilder(MentionUtils.formatMentions(context, text, listOf(bo), true, listener))
        // The icon's placeholder character comes before the name.
        assertEquals("Hi iBo!", html.toString())
        assertEquals(1, html.getSpans(0, html.length, IconSpan::class.java).size)
        val link = html.getSpans(0, html.length, LinkSpan::class.java).single()
        // The link covers both the icon and the name, offsets 3 to 6 in "Hi iBo!".
        assertEquals(3, html.getSpanStart(link))
        assertEquals(6, html.getSpanEnd(link))
        // A click reports the id 1 taken from the markup, not the name.
        link.onClick(View(context))
        assertEquals(listOf("1"), clicked)
        // toPlainText rebuilds the original markup and drops the icon character.
        assertEquals("Hi @[Bo:1]!", MentionUtils.toPlainText(html))
    }
}
