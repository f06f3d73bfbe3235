package app.instance

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * The stored instances (dbInstance), as DbInstanceRepository reads and writes them and the
 * account's local data cleaner empties them.
 */
interface InstanceQueries : Transacter {
    fun selectAll(): Query<DbInstance>

    fun selectById(instanceId: String): Query<DbInstance>

    fun selectByIds(instanceIds: Collection<String>): Query<DbInstance>

    fun insertInstance(dbInstance: DbInstance)

    fun clear()
}
