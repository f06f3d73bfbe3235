/*
 * Converts DbTagLegacy to and from ContentTag and CommunityTag, keeping the id and converting the
 * name with the toLocalizedMap and toDbLocalizedString extensions.
 */
package app.db2

import app.chat.model.CommunityTag
import com.calvinor.android.database.model.DbTagLegacy
import content2.ContentTag

fun DbTagLegacy.toTagSource(): CommunityTag = CommunityTag(
    id,
    name.toLocalizedMap(),
)

fun DbTagLegacy.toTagModel(): ContentTag = ContentTag(
    id,
    name.toLocalizedMap(),
)

fun ContentTag.toDbTagLegacy(): DbTagLegacy = DbTagLegacy(
    id,
    name.toDbLocalizedString(),
)

fun CommunityTag.toDbTagLegacy(): DbTagLegacy = DbTagLegacy(
    id,
    name.toDbLocalizedString(),
)
