/*
 * Enumerates the contact kinds, each paired with its wire key string.
 */
package api.user.models

import api.user.serializers.ApiUserContactFieldTypeSerializer
import kotlinx.serialization.Serializable

/**
 * Encoding and decoding go through the custom serializer instead of default enum-name handling.
 */
@Serializable(ApiUserContactFieldTypeSerializer::class)
enum class ContactType(val key: String) {
    CELLULAR("mobile_phone"),
    PHONE("phone"),
    EMAIL("email"),
    CHAT("chat"),
    WEB_SITE("website");
}
