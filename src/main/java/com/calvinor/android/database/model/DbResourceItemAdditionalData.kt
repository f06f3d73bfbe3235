/*
 * Holds optional details about a resource item. Every property is nullable, so any of them may be
 * absent after parsing.
 */
package com.calvinor.android.database.model

import app.db2.DbInstant
import com.calvinor.android.features.community.data.model.DbCommunityPrivacy
import com.calvinor.android.features.community.data.model.DbPostType
import com.calvinor.android.features.user.directory.data.model.DbUserSimpleSerializable
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi use DbResourceItemAdditionalDataJsonAdapter, which is found
 * by the naming convention ClassNameJsonAdapter.
 */
@JsonClass(generateAdapter = true)
internal data class DbResourceItemAdditionalData(
    val author: DbUserSimpleSerializable?,
    val community: DbParentContainerReference?,
    val communityPrivacy: DbCommunityPrivacy?,
    val contentType: DbResourceItemContentType?,
    val excerpt: DbOptionalLocalizedString2?,
    val postType: DbPostType?,
    val publicationDate: DbInstant?,
    val site: DbParentContainerReference?,
    val thumbnailUrl: String?,
    val title: DbOptionalLocalizedString2?,
)
