/*
 * Lists navigation node kinds with string keys, encoded by the named custom serializer rather than
 * by constant names.
 */
package belririx

import app.api.serializers.ApiNavigationNodeTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ApiNavigationNodeTypeSerializer::class)
enum class ApiNavigationNodeType2(val key: String) {
    ROOT(key = "root"),
    SECTION(key = "section"),
    PAGE(key = "page"),
    LINK(key = "link");
}
