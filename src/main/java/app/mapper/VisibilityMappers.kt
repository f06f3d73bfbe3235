package app.mapper

import belririx.SharingLevel
import belririx.Visibility

/**
 * Map sharing levels to [app.content.Visibility].
 */
fun SharingLevel.toVisibility(): app.content.Visibility =
    when (this) {
        // Each sharing level maps to a visibility of the same name.
        SharingLevel.OPEN -> app.content.Visibility.OPEN
        SharingLevel.SECRET -> app.content.Visibility.SECRET
        SharingLevel.PRIVATE -> app.content.Visibility.PRIVATE
        // Members-only contribution is exposed as read-only visibility.
        SharingLevel.MEMBERS_ONLY_CONTRIBUTION -> app.content.Visibility.READ_ONLY
    }

/**
 * A one-to-one mapping between the API visibility and the app visibility.
 */
fun Visibility.toAccessLevel(): app.content.Visibility =
    when (this) {
        Visibility.OPEN -> app.content.Visibility.OPEN
        Visibility.SECRET -> app.content.Visibility.SECRET
        Visibility.PRIVATE -> app.content.Visibility.PRIVATE
        Visibility.READ_ONLY -> app.content.Visibility.READ_ONLY
    }
