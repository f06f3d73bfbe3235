/*
 * Vote value enum whose fixed serial name stays independent of its Kotlin package.
 */
package vote2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.post.model.DbPostVote")
enum class DbPostVote {
    NONE, UP, DOWN
}
