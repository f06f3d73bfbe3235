/*
 * Declares the device store of full user records keyed by FieldIdDto, with reads, a Flow, writes,
 * dirty marks and a full wipe.
 */
package app.user.storage

import app.model.enums.FieldIdDto
import app.model.enums.UserExtension
import app.model.enums.UserInfo
import kotlinx.coroutines.flow.Flow
import app.model.enums.UserContactField

/**
 * Local store of users, as UserRepository reads and writes it; UserRepositoryImpl keeps it in the
 * database.
 */
interface UserLocalDataSource {

    /**
     * Null means no record is stored for that identifier; observeUser emits the same null.
     */
    fun getUser(userIdentifier: FieldIdDto): UserInfo.FullUserInfo?

    fun observeUser(userIdentifier: FieldIdDto): Flow<UserInfo.FullUserInfo?>

    fun saveUser(user: UserInfo.FullUserInfo)

    /**
     * Lets callers group several saves so they are applied together.
     */
    fun runTransaction(block: () -> Unit)

    fun markDirty(userIdentifier: FieldIdDto)

    fun clearDirty(userIdentifier: FieldIdDto)

    /**
     * Removes every stored user, not one identifier.
     */
    fun clearAll()

    fun saveExtensions(userIdentifier: FieldIdDto, extensions: List<UserExtension>)

    fun saveLegacyContactFields(userIdentifier: FieldIdDto, legacyContactFields: List<UserContactField>)
}
