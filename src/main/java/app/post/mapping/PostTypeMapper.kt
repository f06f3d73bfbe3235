package app.post.mapping

import app.chat.model.PostType
import com.calvinor.android.http.model.ApiPostType

/** The server's name of a kind of post, as a save request sends it. */
object PostTypeMapper {

    fun map(type: PostType): ApiPostType = when (type) {
        PostType.DEFAULT -> ApiPostType.DEFAULT
        PostType.EVENT -> ApiPostType.EVENT
        PostType.IDEA -> ApiPostType.IDEA
        PostType.QUESTION -> ApiPostType.QUESTION
    }
}
