/*
 * Draws at most maxVisible participant avatars as an overlapping horizontal stack, each shifted by
 * half an avatar width and outlined with the given stroke. For End alignment the kept users are
 * reversed before layout, and the z-index rule flips with alignment so the stacking direction
 * changes with it.
 */
package app.chat.ui2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.chat.avatar.customAvatarForUser
import app.chat.participants.ParticipantAlignment
import app.state2.Normalizer2
import app.theme.AppTheme
import io.getstream.chat.android.models.User

@Composable
public fun CustomThreadParticipants(
    userImageUrlBuilder: Normalizer2,
    participants: List<User>,
    alignment: ParticipantAlignment,
    modifier: Modifier = Modifier,
    stroke: BorderStroke = BorderStroke(1.dp, AppTheme.colors.border),
    maxVisible: Int = 4,
) {
    // Keeps the first maxVisible users in list order; an empty list draws only the outer Box.
    val visibleUsers = participants.take(maxVisible)
    val participantsToShow =
        if (alignment == ParticipantAlignment.End) {
            visibleUsers.reversed()
        } else visibleUsers
    val size = AppTheme.sizes.avatar
    Box(modifier = modifier) {
        participantsToShow.forEachIndexed { index, user ->
            // Start-aligned avatars put the first one on top; otherwise the last one is on top.
            val zIndex =
                if (alignment == ParticipantAlignment.Start) {
                    // With maxVisible 4, indexes 0 to 3 get z-index 4, 3, 2 and 1.
                    maxVisible - index
                } else index + 1
            // Padding of index times half the avatar size puts index 2 one full width in, so each
            // avatar covers half of its neighbour.
            Box(
                modifier =
                    Modifier.padding(start = (index * (size / 2)))
                        .zIndex(zIndex.toFloat())
                        .size(size)
                        .border(
                            border = stroke,
                            shape = AppTheme.shapes.avatar,
                        ),
            ) {
                // The online indicator is turned off for every avatar in the stack.
                customAvatarForUser(
                    user = user,
                    showOnlineIndicator = false,
                    userImageUrlBuilder = userImageUrlBuilder,
                )
            }
        }
    }
}
