/*
 * Action carrying an owner value, which may be null.
 */
package app.reportuser

import app.auth.Owner

data class ObservedOwnerAction(
    val owner: Owner?
) : Action
