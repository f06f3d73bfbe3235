package app.navigation

/**
 * The page was sent to the sign-in page: its session cookie is no longer valid.
 */
data object CookieUnvalidatedAction : Action
