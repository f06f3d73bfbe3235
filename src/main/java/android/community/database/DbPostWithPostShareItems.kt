/*
 * Pairs one DbPost with the list of DbPostShareItems that belong with it.
 */
package android.community.database

internal data class DbPostWithPostShareItems(
    val post: DbPost,
    val postShareItems: List<DbPostShareItems>,
)
