/*
 * Maps a stored customization key to a follow button mode; null or any unrecognized value falls
 * back to Opaque.
 */
package community.feed

import com.calvinor.android.theme.data.FollowButtonTheme

internal fun String?.toFollowButtonStyle(): FollowButtonTheme.FollowButtonMode {
    return when (this) {
        "customization_followButton_opaque" -> FollowButtonTheme.FollowButtonMode.Opaque
        "customization_followButton_transparent" -> FollowButtonTheme.FollowButtonMode.Transparent
        else -> FollowButtonTheme.FollowButtonMode.Opaque
    }
}
