package app.userdirectory

import user.UserSimple

/**
 * Keeps the users that come with fetched comments and contents on the device, so that they can be
 * shown with their author. UserSimpleWriter stores them in the database.
 */
fun interface UserLocalDataSource {
    fun save(userSimple: UserSimple)
}
