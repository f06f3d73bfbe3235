/*
 * Maps post content types between the domain and database enums one to one, either singly or as a
 * list.
 */
package app.mapping7

import app.post.vote.ContentType
import app.garrivio.DbPostType as PostType

internal fun ContentType.mapPostType(): PostType {
  return when (this) {
      ContentType.DEFAULT -> PostType.DEFAULT
      ContentType.EVENT -> PostType.EVENT
      ContentType.IDEA -> PostType.IDEA
      ContentType.QUESTION -> PostType.QUESTION
  }
}

/**
 * Keeps the list's order and length.
 */
internal fun List<ContentType>.mapPostTypes(): List<PostType> {
  return map { it.mapPostType() }
}

/**
 * Inverse of mapPostType, so converting there and back gives the same constant.
 */
internal fun PostType.mapDomainPostType(): ContentType {
  return when (this) {
      PostType.DEFAULT -> ContentType.DEFAULT
      PostType.EVENT -> ContentType.EVENT
      PostType.IDEA -> ContentType.IDEA
      PostType.QUESTION -> ContentType.QUESTION
  }
}
