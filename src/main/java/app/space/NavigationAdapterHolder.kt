/*
 * Holds one adapter that stores a navigation node list as a String.
 */
package app.space

import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.navigation.data.model.DbNavigationNode

class NavigationAdapterHolder(
        val navigationAdapter: ColumnAdapter<List<DbNavigationNode>, String>
)
