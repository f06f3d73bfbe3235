package app.mapper6

import app.community.database.DbUser
import app.model.Field2
import app.model.enums.FieldIdDto
import app.model.enums.UserInfo

object FieldMapper {
    /**
     * Both subtypes give the same Field2; the simple variant sets the fields it lacks to null.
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
     * Always builds the full variant; cover, directory id, relations, contact and profile fields,
     * follow state and extensions are not in Field2 and come out null.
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
            userDirectoryId = null,
            relations = null,
            contactFields = null,
            legacyContactFields = null,
            profileFields = null,
            userFollowed = null,
            userExtensions = null,
        )
    }

    /**
     * Builds a full user info from a database row; unlike toDtoField it fills every field,
     * converting nested domain lists through the other mappers.
     */
    fun toDtoFieldRecord(dbUser: DbUser): UserInfo.FullUserInfo {
        return UserInfo.FullUserInfo(
            id = FieldIdDto(dbUser.userId),
            email = dbUser.userEmail,
            firstName = dbUser.userFirstname,
            lastName = dbUser.userLastname,
            fullName = dbUser.userFullName,
            pictureUrl = dbUser.userPictureUrl,
            coverUrl = dbUser.userCoverUrl,
            jobTitle = dbUser.userJobTitle,
            customerId = dbUser.userCustomerId,
            location = dbUser.userLocation,
            userDirectoryId = dbUser.userDirectoryId,
            relations = dbUser.userRelations?.let { ItemMapper.toDtoItem(it) },
            contactFields = dbUser.userContactFields?.let { ContactMapper.toDtoContacts(it) },
            legacyContactFields = dbUser.legacyUserContactFields?.let {
                ContactMapper.toDtoContacts(
                    it
                )
            },
            profileFields = dbUser.userProfileFields?.let { AttributeMapper.toDtoAttributes(it) },
            userFollowed = dbUser.userFollowed,
            userExtensions = dbUser.userExtensions?.let { QuickActionMapper.toDtoQuickActions(it) },
        )
    }
}
