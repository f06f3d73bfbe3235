/*
 * Action carrying an updated user query string, which may be null.
 */
package app.comments2

import app.store3.Action

data class UpdateQueryAction(val userQuery: String?) : Action
