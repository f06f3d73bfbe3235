/*
 * Maps social network access data into the domain model. A null refresh-required flag counts as
 * false, and the other fields pass through unchanged.
 */
package app.content.mapping3

import app.customer.SocialNetworkAccess
import com.calvinor.android.http.model.ApiSocialNetworkAccess

fun ApiSocialNetworkAccess.toAccess(): SocialNetworkAccess {
    return SocialNetworkAccess(
        socialNetworkId = socialNetworkId,
        isAuthorizationRefreshRequired = isAuthorizationRefreshRequired == true,
        socialNetworkUserName = socialNetworkUserName,
        socialNetworkUserPictureUrl = socialNetworkUserPictureUrl
    )
}
