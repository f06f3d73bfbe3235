package app.space

import i9.b_2

/**
 * Wraps the single adapter used for the Navigation column.
 */
class NavigationAdapterHolder(
        val navigationAdapter: b_2<Navigation, String>
)
