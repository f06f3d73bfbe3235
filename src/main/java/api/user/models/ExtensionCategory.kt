/*
 * Lists extension categories, each carrying a string key, with serialization delegated to a custom
 * serializer.
 */
package api.user.models

import api.user.serializers.ApiUserExtensionCategorySerializer
import kotlinx.serialization.Serializable

@Serializable(with = ApiUserExtensionCategorySerializer::class)
enum class ExtensionCategory(val key: String) {
    USER_QUICK_ACTION("user_quick_action");
}
