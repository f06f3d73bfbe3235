package app.postedit

import app.store3.Action

/**
 * Carries the new title of the post's video.
 */
data class ApplyFilterAction(
    val filter: String
) : Action
