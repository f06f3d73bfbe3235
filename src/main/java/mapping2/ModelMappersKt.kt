/*
 * Converts post statuses to and from their stored form, copying the id and converting the
 * localized name with the common mappers.
 */
package mapping2

import commonmappers.toDbLocalizedString
import commonmappers.toLocalizedString
import community.post.PostStatus
import storage.common.DbPostStatus2

fun PostStatus.toDto(): DbPostStatus2 {
    return DbPostStatus2(id = id, name = name.toDbLocalizedString())
}

fun DbPostStatus2.toModel(): PostStatus {
    return PostStatus(id = id, name = name.toLocalizedString())
}
