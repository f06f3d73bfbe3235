package app.postedit

/**
 * Carries the user search text. A null value means there is no query.
 */
data class UpdateQueryAction(
    val userQuery: String?
) : Action
