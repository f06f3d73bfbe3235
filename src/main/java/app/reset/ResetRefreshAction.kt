package app.reset

import app.store3.Action2

/**
 * Shared after ClearAction when the shortcuts section starts (HomepageRefreshMiddleware); no
 * shared reducer handles it.
 */
data object ResetRefreshAction : Action2
