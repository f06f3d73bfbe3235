/*
 * Maps batch-response keys to serializers. Each SerializedValue pairs a key with a serializer.
 * findRule returns the first rule whose key matches the given string, or null when none match.
 */
@file:JvmName("ApiBatchResponseKeys")

package belririx

import api.user.models.ApiExtensionLink
import api.user.models.ApiUserContacts
import api.user.models.ApiUserFollowed
import api.user.models.ApiUserInstalledExtensions
import api.user.models.ApiUserProfile
import net.ellazo.SerializedValue

val profileRule = SerializedValue("profile", serializer = ApiUserProfile.serializer())
val followRule = SerializedValue("follow", serializer = ApiUserFollowed.serializer())
val contactsRule = SerializedValue("contacts", serializer = ApiUserContacts.serializer())
val installedExtensionsRule = SerializedValue("installed-extensions", serializer = ApiUserInstalledExtensions.serializer())
/**
 * Flagged, so its value is read as a regex that must match the whole key: "extension-7" matches,
 * "my-extension-7" does not.
 */
val extensionRule = SerializedValue(
    "extension-.*",
    flag = true,
    serializer = ApiExtensionLink.serializer()
)
private val rules = setOf(
    profileRule,
    followRule,
    contactsRule,
    installedExtensionsRule,
    extensionRule
)

fun SerializedValue.Companion.findRule(value: String): SerializedValue? {
    // setOf keeps insertion order, so the exact keys are tried before the extension pattern.
    return rules.firstOrNull {
        if (it.flag)
            Regex(it.value).matches(value)
        else
            value == it.value
    }
}
