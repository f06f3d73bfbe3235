/*
 * Lists navigation page kinds, each paired with a lowercase string key.
 */
package belririx

import app.api.serializers.ApiNavigationPageTypeSerializer
import kotlinx.serialization.Serializable

/**
 * A custom serializer replaces the default enum encoding.
 */
@Serializable(with = ApiNavigationPageTypeSerializer::class)
enum class ApiNavigationPageType2(val key: String) {
    CONTENT(key = "content"),
    ARTICLE(key = "article"),
    COMMUNITY(key = "community"),
    DIRECTORY(key = "directory"),
    SITE(key = "site");
}
