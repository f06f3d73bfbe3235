/*
 * Converts two API access enums into the app's Visibility; each when is exhaustive, so every new
 * constant needs a branch.
 */
package app.mapper

import belririx.SharingLevel
import belririx.Visibility

/**
 * Map sharing levels to [app.content13.Visibility].
 */
fun SharingLevel.toVisibility(): app.content13.Visibility =
    when (this) {
        SharingLevel.OPEN -> app.content13.Visibility.OPEN
        SharingLevel.SECRET -> app.content13.Visibility.SECRET
        SharingLevel.PRIVATE -> app.content13.Visibility.PRIVATE
        // Members-only contribution becomes READ_ONLY in the app's model.
        SharingLevel.MEMBERS_ONLY_CONTRIBUTION -> app.content13.Visibility.READ_ONLY
    }

/**
 * The API Visibility maps one-to-one onto the app's constants of the same name.
 */
fun Visibility.toAccessLevel(): app.content13.Visibility =
    when (this) {
        Visibility.OPEN -> app.content13.Visibility.OPEN
        Visibility.SECRET -> app.content13.Visibility.SECRET
        Visibility.PRIVATE -> app.content13.Visibility.PRIVATE
        Visibility.READ_ONLY -> app.content13.Visibility.READ_ONLY
    }
