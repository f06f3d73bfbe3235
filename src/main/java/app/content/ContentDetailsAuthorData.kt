/*
 * The author is visible only when enabled and a user is present.
 */
package app.content

import app.customer.User

data class ContentDetailsAuthorData(
    val isAuthorEnabled: Boolean,
    val user: User?
) {
    val hasVisibleAuthor: Boolean
        get() = isAuthorEnabled && user != null
}
