package app.feed.model

import app.store3.Action2
import app.store3.ArticleId

/** A shared action (the owner's state) as the stream section's store handles it. */
internal data class ContentDetailsPresenter(override val sharedAction: Action2) : ViewEvent, ArticleId
