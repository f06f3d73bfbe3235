package app.videos.intent

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action wrapped into the video gallery store's action type.
 */
internal data class ContentDetailsPresenter(override val sharedAction: Action2) : UiEvent, ArticleId
