/*
 * Maps an API owner to the app's owner account. Null booleans become false, the picture URL is
 * built from the owner id, and a social network access is kept only when LocaleNormalizer returns
 * a non-null id and user name pair for it.
 */
package mapper

import api.owner.ApiAccountType2
import api.owner.ApiOwner
import app.image.ImageUrlBuilder
import app.model.owner.AccountType
import app.model.owner.OwnerAccount
import app.model.owner.SocialNetworkAccess
import app.util.LocaleNormalizer

/**
 * nonNullId feeds both authorId and the image URL builder. Each social access is rebuilt from the
 * normalized pair, and a null result drops that access through mapNotNull.
 */
internal fun ApiOwner.toUserModel(userImageUrlBuilder: ImageUrlBuilder): OwnerAccount {
    return OwnerAccount(
        authorId = nonNullId,
        accountType = when (accountType) {
            // A null API account type stays null instead of taking a default. The when has no else
            // branch, so a new ApiAccountType2 constant must be mapped here before the code
            // compiles.
            null -> null
            ApiAccountType2.EXTERNAL -> AccountType.EXTERNAL
            ApiAccountType2.GOOGLE -> AccountType.GOOGLE
            ApiAccountType2.MICROSOFT -> AccountType.MICROSOFT
        },
        canAccessSa = canAccessSA ?: false,
        email = email,
        isSuperAdmin = isSuperAdmin == true,
        firstName = firstName,
        fullName = fullName,
        lastName = lastName,
        lang = lang,
        termsAccepted = settings?.termsAccepted == true,
        pictureUrl = userImageUrlBuilder.build(nonNullId),
        socialNetworkAccesses = socialNetworkAccesses?.mapNotNull { socialNetworkAccess ->
            LocaleNormalizer.normalize(
                socialNetworkAccess.socialNetworkId to socialNetworkAccess.socialNetworkUserName,
            )
                ?.let { (socialNetworkId, userName) ->
                    SocialNetworkAccess(
                        id = socialNetworkId,
                        isAuthorizationRefreshRequired = socialNetworkAccess.isAuthorizationRefreshRequired
                            ?: false,
                        name = userName,
                        profileImageUrl = socialNetworkAccess.socialNetworkUserPictureUrl,
                    )
                }
        }.orEmpty(),
    )
}
