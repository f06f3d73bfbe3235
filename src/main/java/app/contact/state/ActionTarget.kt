/*
 * Names the target a clickable profile field opens; User is its only case.
 */
package app.contact.state

import user.UserProfileIdentifier

sealed class ActionTarget {

    data class User(val userId: UserProfileIdentifier) : ActionTarget()
}
