package app.userprofile.details

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action as the profile store's own reducers and middlewares see it.
 */
data class ProfileStoreAction(override val sharedAction: Action2) : ProfileAction, ArticleId
