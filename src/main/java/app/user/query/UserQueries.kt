/*
 * Fetches users matching a filter by packing it with paging values into a BaseQuery, awaiting the
 * data source call, and unwrapping the Result into a plain list.
 */
package app.user.query

import app.datasource.IdentityProviderTypeLocalDataSource
import app.request.BaseQuery
import app.result4.Result
import app.user2.PeerToPeerUser
import io.getstream.chat.android.models.FilterObject

object UserQueries {

    suspend fun queryUsers(
        dataSource:  IdentityProviderTypeLocalDataSource,
        filter:      FilterObject,
        limit:       Int,
        offset:      Int
    ): List<PeerToPeerUser> {
        // Presence is switched off for this lookup, while limit and offset pass through unchanged.
        val query = BaseQuery(
            filter,
            limit,
            offset,
            presence = false
        )
        // A failed request yields an empty list instead of an error
        return when (val result = dataSource.queryUsers(query).await()) {
            is Result.Success -> result.value
            is Result.Failure -> emptyList()
        }
    }
}
