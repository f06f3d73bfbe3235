/*
 * Collects an optional anchor channel and filter text, then assembles a
 * ChatChannelGroupSettingsViewModel that carries the channel limit, the message and member limits
 * and their offsets.
 */
package app.pagination

import app.request.ArticleId
import app.request.ChatChannelGroupSettingsViewModel
import app.request.QueryBuilder

class ChannelsRequestBuilder(private val channelLimit: Int = 30) : QueryBuilder() {

    private var anchorChannel: ArticleId? = null

    private var channelOffset: Int = 0

    private var memberOffset: Int = 0

    private var filterText: String = ""

    private var messageLimit: Int = 30

    private var memberLimit: Int = 30

    val hasAnchorChannel: Boolean get() = anchorChannel != null

    fun setAnchorChannel(channel: ArticleId?) {
        anchorChannel = channel
    }

    fun setFilterText(text: String) {
        filterText = text
    }

    fun buildRequest(reset: Boolean): ChatChannelGroupSettingsViewModel {
        val request = ChatChannelGroupSettingsViewModel()
        request.withChannelLimit(channelLimit)
        // Reset only marks the outgoing request; the builder's own fields stay as they were.
        if (reset) request.withReset()
        // The anchor is added only when one is set, and the non-null assertion depends on that
        // check. The filter text travels only with the anchor, so text set without an anchor is
        // left out of the request.
        if (hasAnchorChannel) request.withAnchor(anchorChannel!!, filterText, channelLimit)
        request.withMessages(messageLimit, channelOffset)
        request.withMembers(memberLimit, memberOffset)
        return request
    }
}
