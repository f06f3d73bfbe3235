/*
 * Post kinds encoded through a custom serializer; each key equals its constant's name.
 */
package api.models

import kotlinx.serialization.Serializable
import unnamed.ApiPostTypeSerializer

@Serializable(with = ApiPostTypeSerializer::class)
enum class PostType(internal val key: String) {
  DEFAULT("DEFAULT"),
  EVENT("EVENT"),
  IDEA("IDEA"),
  QUESTION("QUESTION");
}
