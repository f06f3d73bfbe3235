/*
 * Draws the avatar part of one mention suggestion row as a RowScope extension, so it can only run
 * inside a row's content; MentionUserItemContent creates one for each user it renders.
 */
package app.chat.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.chat.avatar.customAvatarForUser
import app.state2.Normalizer2
import io.getstream.chat.android.models.User
import ui.theme.DesignSystemTheme

class MentionSuggestionItemContent(
    private val user: User,
    private val channelMode: Normalizer2
) {
    @Composable
    fun RowScope.renderItem(item: User) {
        // The avatar takes the constructor's user, with channelMode as its image URL builder and
        // small theme spacing on its end side.
        customAvatarForUser(
            modifier = Modifier.padding(end = DesignSystemTheme.dimens.spacing.small),
            user = user, userImageUrlBuilder = channelMode
        )
    }
}
