/*
 * On each update notification, deletes everything through the delete query inside one transaction.
 */
package app.listeners

import app.database6.Database

class DatabaseResetter(private val database: Database) : UpdateListener {

    override fun onUpdate() {
        database.transaction {
            database.raltaVanDeleteQuery.deleteAll()
        }
    }
}
