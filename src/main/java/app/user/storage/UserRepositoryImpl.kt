/*
 * Reads and writes user records in the SQLDelight database, turning rows into FullUserInfo through
 * FieldMapper on the way out and turning contact fields, profile fields, relation and extensions
 * into their stored forms through the other mappers on the way in. Reads come either as a one-shot
 * lookup or as a Flow that emits again when the query's tables change. Each write method runs its
 * query inside database.transaction. runTransaction lets callers wrap their own block of work in
 * one transaction. The class holds no state of its own beyond the database handle.
 */
package app.user.storage

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.database6.Database
import app.mapper6.AttributeMapper
import app.mapper6.ContactMapper
import app.mapper6.FieldMapper
import app.mapper6.ItemMapper
import app.mapper6.QuickActionMapper
import app.model.enums.UserContactField
import app.model.enums.FieldIdDto
import app.model.enums.UserExtension
import app.model.enums.UserInfo
import app.model.enums.UserProfileField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Implementation of UserLocalDataSource backed by the SQLDelight Database.
 *
 * Maps between database rows and user models.
 */
class UserRepositoryImpl(
    private val database: Database
) : UserLocalDataSource {

    /**
     * Returns null when no row has this id; executeAsOneOrNull throws if the query yields more
     * than one row.
     */
    override fun getUser(userIdentifier: FieldIdDto): UserInfo.FullUserInfo? =
        database.userQueries.selectById(userIdentifier.id).executeAsOneOrNull()?.let { FieldMapper.toDtoFieldRecord(it) }

    /**
     * mapToOneOrNull runs the query on the IO dispatcher and emits null while the row is absent,
     * for example after clearAll; flowOn also moves the mapping step to IO, so collectors on the
     * main thread never touch the database.
     */
    override fun observeUser(userIdentifier: FieldIdDto): Flow<UserInfo.FullUserInfo?> =
        database.userQueries.selectById(userIdentifier.id)
            .asFlow()
            .mapToOneOrNull(Dispatchers.IO)
            .map { it?.let { dbUser -> FieldMapper.toDtoFieldRecord(dbUser) } }
            .flowOn(Dispatchers.IO)

    /**
     * Overwrites every column of the row with this id, so a field left null in user clears the
     * stored value. A missing row is inserted.
     */
    override fun saveUser(user: UserInfo.FullUserInfo) {
        database.transaction {
            // filterIsInstance keeps only the elements of the expected type, so any other kinds in
            // these lists are dropped silently instead of failing the save.
            database.userQueries.updateAllFields(
                email = user.email,
                full_name = user.fullName,
                picture_url = user.pictureUrl,
                first_name = user.firstName,
                last_name = user.lastName,
                cover_url = user.coverUrl,
                job_title = user.jobTitle,
                location = user.location,
                directory_id = user.directoryId,
                customer_id = user.customerId,
                is_followed = user.followed,
                bim_tiles_config = user.contactFields?.let { ContactMapper.toDomainContacts(it.filterIsInstance<UserContactField>()) },
                profile_fields = user.profileFields?.let { AttributeMapper.toDomainAttributes(it.filterIsInstance<UserProfileField>()) },
                webum_data = user.relation?.let { ItemMapper.toDomainItem(it) },
                extensions = user.extensions?.let { QuickActionMapper.toDomainQuickActions(it.filterIsInstance<UserExtension>()) },
                id = user.id.id
            )
        }
    }

    /**
     * If block throws, the transaction is rolled back and the exception propagates to the caller.
     */
    override fun runTransaction(block: () -> Unit) {
        database.transaction {
            block()
        }
    }

    /**
     * The dirty mark is stored in the followed column as true, the same column saveUser writes
     * from user.followed, so a later saveUser overwrites it.
     */
    override fun markDirty(userIdentifier: FieldIdDto) {
        database.transaction {
            database.userQueries.updateFollowed(true, userIdentifier.id)
        }
    }

    /**
     * Writes false to the followed column, undoing markDirty for this id.
     */
    override fun clearDirty(userIdentifier: FieldIdDto) {
        database.transaction {
            database.userQueries.updateFollowed(false, userIdentifier.id)
        }
    }

    /**
     * Removes every user row, so any flow from observeUser then emits null.
     */
    override fun clearAll() {
        database.transaction {
            database.userQueries.deleteAll()
        }
    }

    /**
     * Only the extensions column changes here, unlike saveUser, which overwrites every column.
     */
    override fun saveExtensions(
        userIdentifier: FieldIdDto,
        extensions: List<UserExtension>
    ) {
        database.transaction {
            database.userQueries.updateExtensions(
                extensions = QuickActionMapper.toDomainQuickActions(extensions),
                id = userIdentifier.id
            )
        }
    }

    /**
     * Writes the same bim_tiles_config column that saveUser fills from contactFields, so whichever
     * call runs last decides the stored value.
     */
    override fun saveLegacyContactFields(
        userIdentifier: FieldIdDto,
        legacyContactFields: List<UserContactField>
    ) {
        database.transaction {
            database.userQueries.updateLegacyContactFields(
                bim_tiles_config = ContactMapper.toDomainContacts(legacyContactFields),
                id = userIdentifier.id
            )
        }
    }
}
