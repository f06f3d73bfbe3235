/*
 * Bundles a PostShare with its optional community, community instance and author.
 */
package android.community.database

import app.instance.DbInstance
import app.user3.Author

internal data class DbPostShareItems(
    val community: DbCommunity?,
    val communityInstance: DbInstance?,
    val postShare: PostShare,
    val author: Author?,
)
