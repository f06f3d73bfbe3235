package app.navigation6

import app.auth.Owner

/**
 * The signed-in owner, as the owner middleware observes it (null once signed out).
 */
data class FilterAction(val owner: Owner?) : Action
