package app.navigation

/**
 * The page's first load is done: from then on the screen may show its content.
 */
data object StartLoading : Action
