/*
 * Lists the user actions that drive the channel search screen; only the query change carries data,
 * the new query text.
 */
package com.calvinor.android.features.chat.ui.channel.search

sealed class SearchChannelAction {

    object Start : SearchChannelAction()

    object Refresh : SearchChannelAction()

    object LoadMore : SearchChannelAction()

    object Retry : SearchChannelAction()

    object Reset : SearchChannelAction()

    data class OnSearchQueryChanged(val newQuery: String) : SearchChannelAction()
}
