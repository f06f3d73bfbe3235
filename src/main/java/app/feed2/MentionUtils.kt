/*
 * Converts between the mention markup "@[name:id]" and text a user sees or edits. toMentionMarkup
 * builds the markup, formatMentions replaces each markup with its name (adding an icon and a
 * clickable LinkSpan when isHtml is set), and toPlainText writes each LinkSpan's formattedText
 * back in place of its range. findMentionAt, findMentionStart, findMentionEnd and
 * findMentionSpanAt locate the mention around a cursor index while editing. stripMentionMarkup
 * produces display names only, for text that carries no spans.
 */
package app.feed2

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import app.chat.model.MentionDetails
import app.di3.DrawableIds
import app.di3.IntegerIds
import app.locale.capitalizeWords
import app.post3.LinkSpan
import androidx.appcompat.content.res.AppCompatResources
import themecolors.ThemeAttrs
import app.theme.getThemeColor
import com.calvinor.android.widget.IconSpan
import user.UserSimple
import java.util.regex.Pattern
import kotlin.math.max

object MentionUtils {

/**
 * The name goes in as it is, e.g. fullName "Ann Lee" and id "42" give "@[Ann Lee:42]".
 */
internal fun toMentionMarkup(user: UserSimple) : String {
    return "@[${user.fullName}:${user.id}]"
}

internal fun String.extractMention() : String? {

    // The '@' must be at the start or after whitespace, and the word must be followed by
    // whitespace or the end. "hi @bob there" gives "bob", while "hi @bob." gives null because '.'
    // is neither.
    val pattern = Pattern.compile("(?:^|\\s+)@([A-Za-z0-9]+)(?:\\s+|\$)")
    val matcher = pattern.matcher(this)
    var mention : String? = null
    if (matcher.find()) {
        val matchResult = matcher.toMatchResult()
        mention = matchResult.group(1)
    }
    return mention
}

/**
 * Returns the end of the first LinkSpan whose range contains i, both ends included, or i itself
 * when no span contains it.
 */
internal fun findMentionEnd(text: Spannable, i: Int): Int {
    val mentionSpan = text.getSpans(0, text.length, LinkSpan::class.java)
            .firstOrNull { isIndexInSpan(i, text, it) }
    return mentionSpan?.let {
        text.getSpanEnd(it)
    } ?: i
}

/**
 * Same span test as findMentionEnd, but returns the span's start.
 */
internal fun findMentionStart(text: Spannable, i: Int): Int {
    val mentionSpan = text.getSpans(0, text.length, LinkSpan::class.java)
            .firstOrNull { isIndexInSpan(i, text, it) }
    return mentionSpan?.let {
        text.getSpanStart(it)
    } ?: i
}

internal fun findMentionAt(text: String, i: Int) : MentionInfo? {
    if (text.isEmpty()) {
        return null
    }
    val mentionStart = max(i - 1, 0)
    var mention: String? = ""
    var mentionEnd: Int? = null
    var mentionStartIndex: Int? = null
    var textAfter: String = ""

    // An '@' joins the word only at index 0 or after whitespace; whitespace or an '@' inside a
    // word ends the scan, leaving mentionEnd at the last included index.
    for (j in mentionStart until text.length) {
        if (!isWhitespace(text[j]) && text[j] != '@') {
            textAfter += text[j]
            mentionEnd = j
        } else if (j >= text.length || text[j] != '@' || !(j > 0 && isWhitespace(text[j - 1]) || j == 0)) {
            mentionEnd = j - 1
            break
        } else {
            textAfter += text[j]
            mentionEnd = j
        }
    }

    // An '@' at index 0 with i of 0 or 1 is itself the start, so the backward walk is skipped.
    if (mentionStart != 0 || text[mentionStart] != '@') {
        // Walks from mentionStart-1 down to 0. If it reaches 0 without meeting whitespace or '@',
        // mentionStartIndex stays null and no mention is returned.
        for (j in mentionStart - 1 downTo -1 + 1) {

            if (j >= text.length || isWhitespace(text[j]) || text[j] == '@') {
                if (j < text.length && text[j] == '@') {
                    mention = text[j].toString() + mention
                    mentionStartIndex = j
                    break
                } else if (j + 1 < text.length && isWhitespace(text[j]) && text[j + 1] == '@') {
                    mentionStartIndex = j + 1
                    break
                } else {
                    // Whitespace with no '@' after it means the word under the cursor is not a
                    // mention.
                    mentionStartIndex = null
                    break
                }
            }

            // Walking backwards, so each character goes in front
            mention = text[j].toString() + mention
        }
    } else {
        mentionStartIndex = mentionStart
    }

    if (mentionEnd == null || mentionStartIndex == null) return null
    return MentionInfo("${mention?.trim()}$textAfter", mentionStartIndex, mentionEnd)
}

/**
 * Both ends count, so a cursor right after a span's last character still finds that span.
 */
internal fun findMentionSpanAt(text : Spannable, i: Int) : LinkSpan? {
    return text.getSpans(0, text.length, LinkSpan::class.java)
            .firstOrNull { i <= text.getSpanEnd(it) && text.getSpanStart(it) <= i }
}

private fun isIndexInSpan(i: Int, it: Spannable, mentionSpan: LinkSpan): Boolean {
    val spanStart = it.getSpanStart(mentionSpan)
    val spanEnd = it.getSpanEnd(mentionSpan)
    return i <= spanEnd && spanStart <= i
}

/**
 * Each "@[name:id]" becomes name with '-' turned into spaces and passed through capitalizeWords,
 * and "@[feed:name:id]" skips the "feed:" part. Example: "hi @[john-doe:7]!" keeps "hi ", "!" and
 * the name built from "john doe".
 */
internal fun stripMentionMarkup(text: String) : String {
    val mentionStart = "@["
    val feedStart = "@[feed:"

    val builder = StringBuilder()
    var currentIndex = 0
    val len = text.length
    while (currentIndex < len) {
        var mentionStartIndex = text.indexOf(mentionStart, currentIndex)
        val feedStartIndex = text.indexOf(feedStart, currentIndex)

        // A "@[feed:" match always matches "@[" at the same index, so the range test holds only
        // when the nearest marker is a feed one. When no "@[" is found, feedStartIndex is -1 too
        // and the next check ends the loop.
        val isFeed = feedStartIndex in 0..mentionStartIndex || mentionStartIndex == -1
        if (isFeed) {
            mentionStartIndex = feedStartIndex
        }

        if (mentionStartIndex == -1) {
            builder.append(text.substring(currentIndex, len))
            break
        }

        val mentionIdStartIndex = if (isFeed) {
            // 7 and 2 are the lengths of "@[feed:" and "@[".
            mentionStartIndex + 7
        } else {
            mentionStartIndex + 2
        }

        val separatorIndex = text.indexOf(':', mentionIdStartIndex)
        val mentionEndIndex = text.indexOf(']', separatorIndex)

        // If there's no end, we're done. This shouldn't happen.
        if (mentionEndIndex == -1) {
            builder.append(text.substring(currentIndex, len))
            break
        }

        // If there's no usable id, append what we have so far and continue with the rest
        if (separatorIndex == -1) {
            // Keeps the marker as literal text and resumes scanning just past it.
            builder.append(text.substring(currentIndex, mentionIdStartIndex))
            currentIndex = mentionIdStartIndex
            continue
        }

        // Good case
        builder.append(text.substring(currentIndex, mentionStartIndex))
        val firstName = text.substring(mentionIdStartIndex, separatorIndex).replace('-', ' ')

        builder.append(firstName.capitalizeWords()!!)

        // Skips past the ']' so the id is dropped from the output.
        currentIndex = mentionEndIndex + 1
    }

    return builder.toString()
}

/**
 * True when the single character matches the regex whitespace class, which includes newline and
 * carriage return.
 */
internal fun isWhitespace(c: Char): Boolean {
    return c.toString().matches("[\\n\\r\\s]+".toRegex())
}

internal fun mentionSymbol() : String {
    return "@"
}

/**
 * Returns null for null or empty input. When isHtml is false, the markup is replaced by the plain
 * name and no spans are added.
 */
internal fun formatMentions(context: Context, spanned: Spanned?, postMentions: List<MentionDetails>?, isHtml: Boolean, user: MentionClickListener? = null): Spanned? {
    if (spanned == null || spanned.isEmpty()) {
        return null
    }

    // requireNotNull throws if the icon drawable cannot be loaded.
    val channelIcon = requireNotNull(AppCompatResources.getDrawable(context, DrawableIds.channelIcon))
    val mentionColor = context.getThemeColor(ThemeAttrs.mentionColor)
    val spannable = SpannableStringBuilder(spanned)

    // Matches are found in the unchanged spanned while the copy shrinks or grows, so offset maps
    // match positions into the copy. Example: "@[Ann-Lee:5]" (12 chars) becomes "Ann Lee" (7),
    // giving offset -5, and then -4 after the icon character.
    var offset = 0
    // The lazy groups stop the name at the first ':' and the id at the first ']'.
    val regex = "@\\[(.*?):(.*?)\\]" // "@[name:id]"
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(spanned)
    while (matcher.find()) {
        val matchResult = matcher.toMatchResult()
        val group = matchResult.group(0)
        val name = matchResult.group(1)
        val id = matchResult.group(2)
        val matcherStart = matchResult.start()
        val matcherEnd = matchResult.end()
        val start : Int = matcherStart+offset
        val end   : Int = matcherEnd+offset
        // Null when no details list is given or none has this id; it is still passed to LinkSpan.
        val postMention = postMentions?.firstOrNull { it.id == id }
        val firstName = name!!.replace('-', ' ')
        spannable.replace(start, end, firstName)
        offset += firstName.length - (end-start)
        if (isHtml) {
            // The same drawable and bounds are shared by every IconSpan made in this call.
            channelIcon.setBounds(0, 0, channelIcon.intrinsicWidth, channelIcon.intrinsicHeight)
            val iconMargin = context.resources.getDimension(IntegerIds.iconMargin)
            val iconSpan = IconSpan(channelIcon, iconMargin)
            // A one-character placeholder carries the IconSpan, which draws the icon in its place.
            spannable.insert(start, "i")
            offset++
            spannable.setSpan(iconSpan, start, start+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The link covers the icon character and the name, and keeps the full markup text as
            // group.
            spannable.setSpan(LinkSpan(group!!, postMention, mentionColor, user), start, start+firstName.length+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return spannable
}

internal fun toPlainText(text: Spannable): String {
    // Replace from the last span backwards so earlier span offsets stay valid
    val spans = text.getSpans(0, text.length, LinkSpan::class.java).sortedWith(Comparator { o1, o2 -> compareValues(text.getSpanEnd(o2), text.getSpanEnd(o1)) })
    // Each replaceRange returns a new sequence, while span positions are always read from the
    // unchanged text.
    var result: CharSequence = text
    spans.forEach { span ->
        result = result.replaceRange(text.getSpanStart(span), text.getSpanEnd(span), span.formattedText)
    }
    return result.toString()
}
}
