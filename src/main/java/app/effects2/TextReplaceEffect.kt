package app.effects2

import android.text.SpannableStringBuilder
import app.chat.model.MentionDetails
import app.core.fn.Middleware
import app.core.fn.Next
import app.feed2.LocalizedString
import app.feed2.MentionUtils
import app.helpers.LanguageProvider
import app.postedit.AddItemAction
import app.postedit.PostEditAction
import app.postedit.SetFlagAction
import app.postedit.UpdateQueryAction
import app.store3.Action
import app.store3.ApiFields
import user.UserSimple

/**
 * Mentions in the post's text: the word at the cursor becomes the user query while it is a mention
 * ("@ann"), and a chosen user replaces that mention with its markup, adds the user to the post's
 * mentions and clears the query. Both actions go no further when mentions are enabled.
 */
internal class TextReplaceEffect(private val languageProvider: LanguageProvider) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        when (action) {
            is PostEditAction.ContentCursorPositionChange -> {
                if (action.isMentionEnabled) {
                    val cursor = action.position
                    // At the start of the text there is no character before the cursor.
                    if (cursor == 0) return
                    if (action.text[cursor - 1] == ' ') {
                        store.dispatch(UpdateQueryAction(null))
                    } else {
                        val word = findWordAt(action.text.toString(), cursor - 1)
                        store.dispatch(UpdateQueryAction(word?.let { with(MentionUtils) { it.extractMention() } }))
                    }
                } else {
                    next(action)
                }
            }
            is PostEditAction.SetMentionUser -> {
                if (action.isMentionEnabled) {
                    replaceMention(action.user, SpannableStringBuilder(action.text), action.position, store, next)
                } else {
                    next(action)
                }
            }
            else -> next(action)
        }
    }

    private fun findWordAt(text: String, position: Int): String? {
        var offset = 0
        for (word in text.split("[\\s+]".toRegex())) {
            // The +1 counts the separator after the word.
            offset += word.length + 1
            if (offset > position) {
                return word
            }
        }
        return null
    }

    private fun replaceMention(
        user: UserSimple,
        builder: SpannableStringBuilder,
        position: Int,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) {
        val markup = MentionUtils.toMentionMarkup(user)
        // In an empty text the markup is appended; otherwise only a mention found at the cursor is
        // replaced, and with none nothing is passed on.
        val newText = if (builder.isEmpty()) builder.append(markup) else {
            val mention = MentionUtils.findMentionAt(builder.toString(), position) ?: return
            // The end position is inclusive, so +1 keeps the mention's last character in the range.
            builder.replace(mention.startPosition, mention.endPosition + 1, markup)
        }
        val mentionDetails = MentionDetails(
            user.id,
            user.firstName ?: "",
            user.lastName ?: "",
            user.email,
            user.fullName,
            user.profilePictureUrl
        )
        store.dispatch(UpdateQueryAction(null))
        next(SetFlagAction(LocalizedString.builder().put(languageProvider, MentionUtils.toPlainText(newText)).build()))
        next(AddItemAction(mentionDetails))
    }
}
