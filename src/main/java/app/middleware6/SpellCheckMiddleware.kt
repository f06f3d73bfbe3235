package app.middleware6

import app.store3.ApiFields
import android.text.SpannableStringBuilder
import app.chat.model.MentionDetails
import app.store3.Action
import app.comments2.ContentChanged
import app.comments2.EditorAction
import app.comments2.MentionSelected
import app.comments2.SelectMentionUser
import app.comments2.UpdateQueryAction
import app.core.fn.Next
import app.feed2.LocalizedString
import app.feed2.extractMention
import app.feed2.findMentionAt
import app.feed2.toMentionMarkup
import app.feed2.toPlainText
import app.helpers.LanguageProvider
import app.store3.Store
import user.UserSimple

class SpellCheckMiddleware(private val languageProvider: LanguageProvider) : (Action, Store, Next) -> Unit {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        when (action) {
            is EditorAction.ContentFocus -> {
                store.dispatch(UpdateQueryAction(null))
            }
            is EditorAction.ContentCursorPositionChange -> {
                if (action.isMentionEnabled) {
                    val text = action.text
                    val cursor = action.position
                    // At the start of the text there is no character before the cursor, so the
                    // query is left as it is.
                    if (cursor == 0) return
                    val spaceAt = cursor - 1
                    if (text[spaceAt] == ' ') {
                        store.dispatch(UpdateQueryAction(null))
                    } else {
                        // Find the current word
                        val word = findWordAt(text.toString(), spaceAt)
                        val query = word?.extractMention()
                        store.dispatch(UpdateQueryAction(query))
                    }
                }
            }
            is SelectMentionUser -> {
                // An empty builder makes applySuggestion append the markup rather than replace a
                // typed mention.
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
                next.invoke(action)
            }
        }
    }

    private fun findWordAt(text: String, position: Int): String? {
        // The pattern is a character class, so each single whitespace or '+' splits; runs of
        // spaces yield empty words, each still counted with its one separator.
        val words = text.split("[\\s+]".toRegex())
        var offset = 0
        for (word in words) {
            // The +1 counts the separator. For "hi @bo" and position 4, "hi" ends at offset 3 and
            // "@bo" at 7, so "@bo" is returned.
            offset += word.length + 1
            if (offset > position) {
                return word
            }
        }
        // Reached only when the position lies past every word plus its separator.
        return null
    }

    private fun applySuggestion(
        user: UserSimple,
        builder: SpannableStringBuilder,
        position: Int,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) {

        val replace = user.toMentionMarkup()
        // With text present, only a mention found at the cursor is replaced; if none is found,
        // nothing is dispatched.
        val newText: SpannableStringBuilder? = if (builder.isNotEmpty()) {
            val end = builder.toString().findMentionAt(position)

            if (end != null) {
                // The end index is exclusive, so +1 keeps the mention's last character inside the
                // replaced range.
                builder.replace(
                    end.startPosition,
                    end.endPosition + 1,
                    replace
                )
            } else null
        } else builder.append(replace)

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
                LocalizedString.builder().text(languageProvider, newText.toPlainText()).build()

            // The query is cleared before the new content and the selected mention are passed on.
            store.dispatch(UpdateQueryAction(null))
            next.invoke(ContentChanged(content))
            next.invoke(MentionSelected(mentionDetails))
        }

    }
}
