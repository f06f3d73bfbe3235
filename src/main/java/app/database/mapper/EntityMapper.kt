/*
 * Converts resource origins, content types and subject types between domain models and database
 * models. Localized strings go through toDbLocalizedString and toLocalizedStringModel. Origins and
 * content types map in both directions, while subject types map only toward the database.
 */
package app.database.mapper

import app.db2.toDbLocalizedString
import app.db2.toLocalizedStringModel
import app.resource.ResourceItemContentType
import app.resource.ResourceOrigin
import app.resource.SubjectType
import com.calvinor.android.database.model.DbParentContainerReference
import com.calvinor.android.database.model.DbParentContainerReferenceType
import com.calvinor.android.database.model.DbResourceItemContentType
import com.calvinor.android.database.model.DbResourceItemType

/**
 * Community and Site differ only in the stored type tag; id, slug and title are copied as they
 * are.
 */
fun ResourceOrigin.toDbContainerReference(): DbParentContainerReference {
    return when (this) {
        is ResourceOrigin.Community -> DbParentContainerReference(
            id = this.id,
            type = DbParentContainerReferenceType.COMMUNITY,
            slug = this.slug.toDbLocalizedString(),
            title = this.title.toDbLocalizedString()
        )
        is ResourceOrigin.Site -> DbParentContainerReference(
            id = this.id,
            type = DbParentContainerReferenceType.SITE,
            slug = this.slug.toDbLocalizedString(),
            title = this.title.toDbLocalizedString()
        )
    }
}

fun ResourceItemContentType.toDbContentType(): DbResourceItemContentType {
    return DbResourceItemContentType(
        id = this.id,
        name = this.name.toDbLocalizedString()
    )
}

/**
 * The `when` has no else branch, so adding a SubjectType stops compilation until it is mapped
 * here.
 */
fun SubjectType.toDbResourceItemType(): DbResourceItemType {
    return when (this) {
        SubjectType.CONTENT -> DbResourceItemType.CONTENT
        SubjectType.COMMUNITY -> DbResourceItemType.COMMUNITY
        SubjectType.POST -> DbResourceItemType.POST
    }
}

/**
 * Returns null when the stored type is UNKNOWN or missing, so callers must handle a row without an
 * origin.
 */
fun DbParentContainerReference.toContainerReference(): ResourceOrigin? {
    return when (this.type) {
        DbParentContainerReferenceType.COMMUNITY -> {
            ResourceOrigin.Community(
                id = this.id,
                title = this.title.toLocalizedStringModel(),
                slug = this.slug.toLocalizedStringModel()
            )
        }
        DbParentContainerReferenceType.SITE -> {
            ResourceOrigin.Site(
                id = this.id,
                title = this.title.toLocalizedStringModel(),
                slug = this.slug.toLocalizedStringModel()
            )
        }
        DbParentContainerReferenceType.UNKNOWN -> null
        null -> null
    }
}

/**
 * Reverses toDbContentType, rebuilding the id and the localized name.
 */
fun DbResourceItemContentType.toContentType(): ResourceItemContentType {
    return ResourceItemContentType(
        name = this.name.toLocalizedStringModel(),
        id = this.id
    )
}
