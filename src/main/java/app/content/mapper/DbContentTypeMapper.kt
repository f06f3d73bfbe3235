/*
 * Maps content types between the database enum and the domain enum, each constant to its
 * same-named counterpart. A value written with toDbContentType therefore reads back unchanged
 * through toContentType.
 */
package app.content.mapper

import content2.ContentType
import com.calvinor.android.features.content.data.model.DbContentType

/**
 * Used when reading a stored row. There is no else branch, so a new DbContentType constant must be
 * mapped here before the code compiles.
 */
fun DbContentType.toContentType() : ContentType {
    return when (this) {
        DbContentType.COMMUNITY -> ContentType.COMMUNITY
        DbContentType.CUSTOM -> ContentType.CUSTOM
        DbContentType.CUSTOM_LIST -> ContentType.CUSTOM_LIST
        DbContentType.DIRECTORY -> ContentType.DIRECTORY
        DbContentType.NEWS -> ContentType.NEWS
        DbContentType.PAGE -> ContentType.PAGE
        DbContentType.POST -> ContentType.POST
        DbContentType.EVENT -> ContentType.EVENT
        DbContentType.ARTICLE -> ContentType.ARTICLE
        DbContentType.LEARNING_PATH -> ContentType.LEARNING_PATH
        DbContentType.TRAINING_COURSE -> ContentType.TRAINING_COURSE
    }
}

/**
 * Used by toDbContent. Keep this list in step with the reverse mapping above and with
 * ApiContentType.toContentType.
 */
fun ContentType.toDbContentType() : DbContentType {
    return when (this) {
        ContentType.COMMUNITY -> DbContentType.COMMUNITY
        ContentType.CUSTOM -> DbContentType.CUSTOM
        ContentType.CUSTOM_LIST -> DbContentType.CUSTOM_LIST
        ContentType.DIRECTORY -> DbContentType.DIRECTORY
        ContentType.NEWS -> DbContentType.NEWS
        ContentType.PAGE -> DbContentType.PAGE
        ContentType.POST -> DbContentType.POST
        ContentType.EVENT -> DbContentType.EVENT
        ContentType.ARTICLE -> DbContentType.ARTICLE
        ContentType.LEARNING_PATH -> DbContentType.LEARNING_PATH
        ContentType.TRAINING_COURSE -> DbContentType.TRAINING_COURSE
    }
}
