/*
 * Renders one mention suggestion through ContentState.MentionSuggestionItem and sends a click on
 * it to presenter.selectMention. Its custom content slot is handed to
 * MentionSuggestionItemContent, which draws the avatar.
 */
package app.chat.ui2

import androidx.compose.runtime.Composable
import app.state2.Normalizer2
import composer.ErrorReporterHolder
import enrollment.ui.ContentState
import io.getstream.chat.android.models.User

class MentionUserItemContent(
    private val presenter: ErrorReporterHolder,
    private val channelMode: Normalizer2,
) {
    fun onMentionSelected(user: User) {
        presenter.selectMention(user)
    }

    @Composable
    fun renderItem(user: User) {
        ContentState.MentionSuggestionItem(
            user = user,
            onClick = { onMentionSelected(user) },
            cusContent = { item -> with(MentionSuggestionItemContent(user, channelMode)) { renderItem(item) } },
        )
    }
}
