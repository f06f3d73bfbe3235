/*
 * Action that carries a nullable URL string, with no other data.
 */
package app.navigation

data class UnauthorizedRedirectAction(
    val url: String?,
): Action
