/*
 * Intercepts editor and mention actions to drive the mention suggestion query and to insert a
 * chosen user as a mention. Focus and cursor moves set the query through UpdateQueryAction: it is
 * cleared on focus or after a space, and otherwise derived from the word left of the cursor.
 * Picking a user builds mention markup and writes it into the text. It then clears the query and
 * passes SetContent and AddMention down the chain. Only actions outside the four handled cases
 * reach next unchanged; the handled ones are consumed here.
 */
package app.middleware6

import app.store3.ApiFields
import android.text.SpannableStringBuilder
import app.chat.model.MentionDetails
import app.store3.Action
import app.comments2.AddMention
import app.comments2.EditorAction
import app.comments2.SetContent
import app.comments2.SelectMentionUser
import app.comments2.UpdateQueryAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.feed2.LocalizedString
import app.feed2.MentionUtils
import app.helpers.LanguageProvider
import app.store3.Store
import user.UserSimple

class SpellCheckMiddleware(private val languageProvider: LanguageProvider) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        when (action) {
            is EditorAction.ContentFocus -> {
                store.dispatch(UpdateQueryAction(null))
            }
            is EditorAction.ContentCursorPositionChange -> {
                if (action.isMentionEnabled) {
                    val text = action.text
                    val cursor = action.position
                    // A cursor at the start has no preceding character, so nothing is dispatched
                    // and indexing at -1 is avoided.
                    if (cursor == 0) return
                    val spaceAt = cursor - 1
                    // The character just before the cursor decides the outcome: a space means the
                    // word is finished, so the suggestion query is cleared.
                    if (text[spaceAt] == ' ') {
                        store.dispatch(UpdateQueryAction(null))
                    } else {
                        // Find the current word
                        val word = findWordAt(text.toString(), spaceAt)
                        // A null word gives a null query, which clears suggestions just like the
                        // space case.
                        val query = word?.let { with(MentionUtils) { it.extractMention() } }
                        store.dispatch(UpdateQueryAction(query))
                    }
                }
            }
            is SelectMentionUser -> {
                // Starts from an empty builder at position 0, so the resulting content holds only
                // the mention markup.
                applySuggestion(action.user, SpannableStringBuilder(), 0, store, next)
            }
            is EditorAction.SetMentionUser -> {
                if (action.isMentionEnabled) {
                    applySuggestion(
                        action.user,
                        SpannableStringBuilder(action.text),
                        action.position,
                        store,
                        next
                    )
                }
            }
            else -> {
                // Only unhandled actions continue down the chain as they are.
                next.invoke(action)
            }
        }
    }

    private fun findWordAt(text: String, position: Int): String? {
        // The class [\s+] matches one whitespace or plus character, so each split consumes exactly
        // one separator, and consecutive separators yield empty words.
        val words = text.split("[\\s+]".toRegex())
        var offset = 0
        for (word in words) {
            // The +1 counts the separator. For "hi @bo" at position 4, offset goes to 3 and then
            // 7, so "@bo" is returned.
            offset += word.length + 1
            if (offset > position) {
                return word
            }
        }
        return null
    }

    private fun applySuggestion(
        user: UserSimple,
        builder: SpannableStringBuilder,
        position: Int,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) {

        val replace = MentionUtils.toMentionMarkup(user)
        val newText: SpannableStringBuilder? = if (builder.isNotEmpty()) {
            // For non-empty text the markup replaces the mention found at position; endPosition is
            // inclusive, hence the +1 for the exclusive end passed to replace.
            val end = MentionUtils.findMentionAt(builder.toString(), position)

            if (end != null) {
                builder.replace(
                    end.startPosition,
                    end.endPosition + 1,
                    replace
                )
            } else null
        } else builder.append(replace)

        // When no mention is found at position, newText is null and nothing is dispatched, so the
        // text and the query stay unchanged.
        if (newText != null) {
            val mentionDetails = MentionDetails(
                user.id,
                user.firstName ?: "",
                user.lastName ?: "",
                user.email,
                user.fullName,
                user.profilePictureUrl
            )

            val content =
                LocalizedString.builder().put(languageProvider, MentionUtils.toPlainText(newText)).build()

            // The query is cleared through the full store, while content and then mention go to
            // next in that order.
            store.dispatch(UpdateQueryAction(null))
            next.invoke(SetContent(content))
            next.invoke(AddMention(mentionDetails))
        }

    }
}
