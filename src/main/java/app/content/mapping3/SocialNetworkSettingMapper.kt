/*
 * Maps a social network setting by position. A null active flag counts as inactive.
 */
package app.content.mapping3

import app.customer.SocialNetworkSetting
import com.calvinor.android.http.model.ApiSocialNetworkSetting

fun ApiSocialNetworkSetting.toSetting(): SocialNetworkSetting {
    return SocialNetworkSetting(
        socialNetworkId,
        isSocialNetworkActive == true,
        clientId,
    )
}
