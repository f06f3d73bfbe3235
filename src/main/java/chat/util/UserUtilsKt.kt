/*
 * Derives a user's initials from their name, and finds a user by exact name before trying the id.
 */
package chat.util

import io.getstream.chat.android.models.User

fun User.getDisplayName(): String = name.capitalizeWords()

fun List<User>.findUserByNameOrId(nameOrId: String): User? {
    return find { it.name == nameOrId } ?: find { it.id == nameOrId }
}
