package app.userprofile.details

import app.store3.Action2

/**
 * A shared action as the profile store's own reducers and middlewares see it.
 */
data class ProfileStoreAction(val action: Action2) : ProfileAction
