package account

import app.auth.OwnerOrganization

/** The owner's organisation read from the back end, or the error. */
sealed class SocialInfoItem {
    data class SocialStats(val value: OwnerOrganization) : SocialInfoItem()

    data class Error(val message: String) : SocialInfoItem()
}
