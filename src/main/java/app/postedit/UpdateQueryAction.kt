/*
 * Action carrying the user search text, which may be null.
 */
package app.postedit

import app.store3.Action

data class UpdateQueryAction(
    val userQuery: String?
) : Action
