package app.feed.action

import app.store3.Action

/**
 * DraftGuardMiddleware passes this on in place of Init when a post of another organization is
 * opened while a draft is unsaved.
 */
object NavigationBlocked : Action
