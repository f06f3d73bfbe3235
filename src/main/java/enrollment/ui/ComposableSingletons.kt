/*
 * Each val is created once with the object, so every reference gets the same composable lambda
 * instance; each draws a row for a User, and the fallback ignores the user and shows a
 * placeholder.
 */
package enrollment.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import io.getstream.chat.android.models.User

object ComposableSingletons {
    val userItemContent: @Composable RowScope.(User) -> Unit = { user ->
        UserRow(user)
    }

    val userItemScopedContent: @Composable RowScope.(User) -> Unit = { user ->
        ScopedUserRow(user)
    }

    val userItemFallbackContent: @Composable RowScope.(User) -> Unit = {
        UserRowPlaceholder()
    }
}
