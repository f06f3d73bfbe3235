/*
 * Builds user records in two directions: a UserInfo transfer object becomes the domain Field2, and
 * a Field2 or a database DbUser row becomes a FullUserInfo. For a DbUser it also converts the
 * nested relations, contacts, legacy contacts, profile fields and extensions by calling
 * ItemMapper, ContactMapper, AttributeMapper and QuickActionMapper. Those mappers call back into
 * this one for embedded users.
 */
package app.mapper6

import app.community.database.DbUser
import app.model.Attribute
import app.model.Contact
import app.model.Field2
import app.model.QuickAction
import app.model.enums.FieldIdDto
import app.model.enums.UserInfo

object FieldMapper {
    /**
     * Both UserInfo variants end up as the same Field2, so after conversion a null jobTitle can
     * mean either a SimpleUserInfo source or an unset value.
     */
    fun toDomainField(dtoData: UserInfo): Field2 {
        return when (dtoData) {
            // Simple user info carries no customer id, job title or location
            is UserInfo.SimpleUserInfo -> Field2(
                id = dtoData.id.id,
                email = dtoData.email,
                fullName = dtoData.fullName,
                pictureUrl = dtoData.pictureUrl,
                firstName = dtoData.firstName,
                lastName = dtoData.lastName,
                customerId = null,
                jobTitle = null,
                location = null,
            )
            is UserInfo.FullUserInfo -> Field2(
                id = dtoData.id.id,
                email = dtoData.email,
                fullName = dtoData.fullName,
                pictureUrl = dtoData.pictureUrl,
                firstName = dtoData.firstName,
                lastName = dtoData.lastName,
                customerId = dtoData.customerId,
                jobTitle = dtoData.jobTitle,
                location = dtoData.location,
            )
        }
    }

    /**
     * The result is always a FullUserInfo. Field2 holds no cover URL, directory id, relation,
     * contact, profile, followed or extension data, so those are set to null, and a FullUserInfo
     * that goes to Field2 and back loses them.
     */
    fun toDtoField(domainData: Field2): UserInfo.FullUserInfo {
        return UserInfo.FullUserInfo(
            id = FieldIdDto(domainData.id),
            email = domainData.email,
            firstName = domainData.firstName,
            lastName = domainData.lastName,
            fullName = domainData.fullName,
            pictureUrl = domainData.pictureUrl,
            coverUrl = null,
            jobTitle = domainData.jobTitle,
            customerId = domainData.customerId,
            location = domainData.location,
            directoryId = null,
            relation = null,
            contactFields = null,
            legacyContactFields = null,
            profileFields = null,
            followed = null,
            extensions = null,
        )
    }

    /**
     * Unlike toDtoField, this fills every FullUserInfo field from the row, including the nested
     * collections.
     */
    fun toDtoFieldRecord(dbUser: DbUser): UserInfo.FullUserInfo {
        return UserInfo.FullUserInfo(
            id = FieldIdDto(dbUser.user_id),
            email = dbUser.user_email,
            firstName = dbUser.user_firstname,
            lastName = dbUser.user_lastname,
            fullName = dbUser.user_full_name,
            pictureUrl = dbUser.user_picture_url,
            coverUrl = dbUser.user_cover_url,
            jobTitle = dbUser.user_job_title,
            customerId = dbUser.user_customer_id,
            location = dbUser.user_location,
            directoryId = dbUser.user_directory_id,
            relation = dbUser.user_relations?.let { ItemMapper.toDtoItem(it) },
            contactFields = dbUser.user_contact_fields?.let { ContactMapper.toDtoContacts(it.filterIsInstance<Contact>()) },
            legacyContactFields = dbUser.legacy_user_contact_fields?.let {
                ContactMapper.toDtoContacts(
                    it.filterIsInstance<Contact>()
                )
            },
            profileFields = dbUser.user_profile_fields?.let { AttributeMapper.toDtoAttributes(it.filterIsInstance<Attribute>()) },
            followed = dbUser.user_followed,
            extensions = dbUser.user_extensions?.let { QuickActionMapper.toDtoQuickActions(it.filterIsInstance<QuickAction>()) },
        )
    }
}
