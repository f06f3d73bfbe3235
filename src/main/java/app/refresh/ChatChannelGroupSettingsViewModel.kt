package app.refresh

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action as the shortcuts section's own reducers and middlewares see it.
 */
internal data class ChatChannelGroupSettingsViewModel(override val sharedAction: Action2) : RefreshAction, ArticleId
