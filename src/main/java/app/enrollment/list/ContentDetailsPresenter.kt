package app.enrollment.list

import app.store3.Action2
import app.store3.ArticleId

/**
 * Wraps a shared action so the list's store can dispatch it as its own.
 */
data class ContentDetailsPresenter(override val sharedAction: Action2) : ArticleId
