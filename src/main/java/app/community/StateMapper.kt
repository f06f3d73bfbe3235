package app.community

import app.community.mapping.CommunityMapper
import app.customer.AccountProvider
import app.feed2.ResponseOutcome

/**
 * Maps a success to a community built with the account provider, and an error to its message.
 */
fun ResponseOutcome.map(ap: AccountProvider?): ChatChannelGroupSettingsViewModel {
    return when (this) {
        is ResponseOutcome.Success -> ChatChannelGroupSettingsViewModel.LinkHolder(
            CommunityMapper.toCommunity(response.community, ap)
        )
        is ResponseOutcome.Error -> ChatChannelGroupSettingsViewModel.FileHolder(errorMsg)
    }
}
