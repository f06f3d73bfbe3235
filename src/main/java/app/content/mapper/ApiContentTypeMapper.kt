/*
 * Translates the network content type enum into the domain ContentType, each constant to its
 * same-named counterpart. The API toContent calls it only after its null check.
 */
package app.content.mapper

import content2.ContentType
import com.calvinor.android.http.model.ApiContentType

/**
 * Exhaustive when without else: a new ApiContentType constant fails compilation until it is
 * mapped.
 */
fun ApiContentType.toContentType(): ContentType = when (this) {
    ApiContentType.COMMUNITY -> ContentType.COMMUNITY
    ApiContentType.CUSTOM -> ContentType.CUSTOM
    ApiContentType.DIRECTORY -> ContentType.DIRECTORY
    ApiContentType.NEWS -> ContentType.NEWS
    ApiContentType.PAGE -> ContentType.PAGE
    ApiContentType.CUSTOM_LIST -> ContentType.CUSTOM_LIST
    ApiContentType.POST -> ContentType.POST
    ApiContentType.EVENT -> ContentType.EVENT
    ApiContentType.ARTICLE -> ContentType.ARTICLE
    ApiContentType.LEARNING_PATH -> ContentType.LEARNING_PATH
    ApiContentType.TRAINING_COURSE -> ContentType.TRAINING_COURSE
}
