package app.query

import app.database.Database
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransacterImpl

/**
 * The base of the project's query classes over [Query]: transactions are SQLDelight's, over the
 * same driver, and a write notifies the queries that read the tables it touched, at once or, inside
 * a transaction, once that transaction commits.
 */
abstract class BaseQuery(private val driver: Database) : Transacter by object : TransacterImpl(driver) {} {

    protected fun notifyQueries(identifier: Int, queryList: () -> List<Query<*>>) {
        val transaction = driver.currentTransaction()
        if (transaction == null) {
            queryList().forEach { it.notifyListeners() }
        } else {
            transaction.afterCommit { queryList().forEach { it.notifyListeners() } }
        }
    }
}
