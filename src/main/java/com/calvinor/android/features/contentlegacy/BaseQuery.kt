/*
 * Actions consumed by ContentState: loading starts for content, comments and widgets, network
 * errors with messages, signals that each clear one loading flag, and BlocksUserAdapter, which
 * advances the error queue.
 */
package com.calvinor.android.features.contentlegacy

import app.feed2.FormActionBase

sealed class BaseQuery : FormActionBase() {
    data class NetworkContentError(val errorMessage: String) : BaseQuery()
    object ContentLoading : BaseQuery()
    data class NetworkCommentsError(val errorMessage: String) : BaseQuery()
    object CommentsLoading : BaseQuery()
    object WidgetsLoading : BaseQuery()
    object LoadingFinished : BaseQuery()
    object BlocksUserAdapter : BaseQuery()
    object ErrorsReset : BaseQuery()
    object ErrorsCleared : BaseQuery()
}
