package searchtab

import com.squareup.sqldelight.Transacter

/**
 * The stored search tabs (dbSearchTab), which the account's local data cleaner empties.
 */
interface SearchTabDeleter : Transacter {
    fun clear()
}
