/*
 * Stores a UserSimple in the local database as an upsert. save opens a database transaction and,
 * inside it, checks whether a row with the user's id exists, then either updates that row's fields
 * or inserts a new row.
 */
package app.user3

import app.database4.AppDatabase
import app.userdirectory.UserLocalDataSource
import app.scheduler.TaskScheduler
import com.squareup.sqldelight.TransactionWithoutReturn
import user.UserSimple

class UserSimpleWriter(
    private val database: AppDatabase,
    private val taskScheduler: TaskScheduler
) : UserLocalDataSource {

    override fun save(userSimple: UserSimple) {
        // Groups the existence check and the write in one transaction, so they commit or roll back
        // together.
        database.transaction {
            saveInTransaction(userSimple, this)
        }
    }

    private fun saveInTransaction(userSimple: UserSimple, transaction: TransactionWithoutReturn) {
        saveUserSimple(userSimple)
    }

    private fun saveUserSimple(userSimple: UserSimple) {
        val userSimpleExists = database.inboxDao.userSimpleExists(userSimple.id).executeAsOne()

        // Update the stored row if there is one, otherwise insert a new one
        if (userSimpleExists) {
            database.inboxDao.updateUserSimple(
                userSimple.organizationId,
                userSimple.email,
                userSimple.fullName,
                userSimple.firstName,
                userSimple.lastName,
                userSimple.profilePictureUrl,
                userSimple.id
            )
        } else {
            // The insert takes the id first, while the update takes it last as the row key, so
            // each call's argument order must match its own query.
            database.inboxDao.insertUserSimple(
                userSimple.id,
                userSimple.organizationId,
                userSimple.email,
                userSimple.fullName,
                userSimple.firstName,
                userSimple.lastName,
                userSimple.profilePictureUrl
            )
        }
    }
}
