package app.communities

import app.cash.sqldelight.ColumnAdapter
import app.db.fromJsonType
import app.db.toJsonType
import app.space.NavigationAdapterHolder
import com.calvinor.android.features.navigation.data.model.DbNavigationNode
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * The dbSpaceNavigation table's adapter, which createDatabase hands to Database.create (written
 * from that call): the space's navigation tree as the JSON text of its nodes, through the same
 * Moshi helpers as the owner's list columns.
 */
object CommunityCoreAdapterFactory {
    fun create(): NavigationAdapterHolder = NavigationAdapterHolder(
        navigationAdapter = object : ColumnAdapter<List<DbNavigationNode>, String> {
            private val type: Type = Types.newParameterizedType(List::class.java, DbNavigationNode::class.java)

            override fun decode(databaseValue: String): List<DbNavigationNode> =
                fromJsonType(databaseValue, type) ?: emptyList()

            override fun encode(value: List<DbNavigationNode>): String = toJsonType(value, type)
        },
    )
}
