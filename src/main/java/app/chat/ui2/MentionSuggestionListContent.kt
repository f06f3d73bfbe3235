/*
 * Shows the users who can be mentioned and sends a tap on any entry to presenter.selectMention.
 * Each entry is drawn by a new MentionUserItemContent that shares this class's presenter and
 * channelMode.
 */
package app.chat.ui2

import androidx.compose.runtime.Composable
import app.state2.Normalizer2
import composer.ErrorReporterHolder
import enrollment.ui.MentionSuggestionList
import io.getstream.chat.android.models.User

class MentionSuggestionListContent(
    private val presenter: ErrorReporterHolder,
    private val channelMode: Normalizer2,
) {
    fun onMentionSelected(user: User) {
        presenter.selectMention(user)
    }

    @Composable
    fun renderMentionSuggestions(mentionSuggestions: List<User>) {
        MentionSuggestionList(
            items = mentionSuggestions,
            onListItemClick = { onMentionSelected(it) },
            itemContent = { MentionUserItemContent(presenter, channelMode).renderItem(it) },
        )
    }
}
