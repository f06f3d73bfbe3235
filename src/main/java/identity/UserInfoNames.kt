package identity

import com.okta.authfoundation.client.dto.OidcUserInfo
import kotlinx.serialization.builtins.serializer

/** The user's display name claim, if the identity provider sent one. */
fun OidcUserInfo.nameOf(): String? =
    if ("name" in availableClaims()) deserializeClaim("name", String.serializer()) else null
