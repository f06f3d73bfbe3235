package app.webpages3

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action wrapped into the web pages store's action type.
 */
data class ContentDetailsPresenter(override val sharedAction: Action2) : WebpagesAction, ArticleId
