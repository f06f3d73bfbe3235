/*
 * Converts user contact entries between the UserContactField transfer shape and the domain
 * Contact, in both directions. The single-contact functions rename and copy fields, delegate the
 * localized title to CommonMapper, and map the contact type and optional provider type through
 * exhaustive enum switches. The list functions apply the single-contact conversion to each element
 * and keep the input order.
 */
package app.mapper6

import app.model.ChannelType2
import app.model.Contact
import app.model.ContactType2
import app.mapper.CommonMapper
import app.model.enums.ContactIdDto
import app.model.enums.ContactType
import app.model.enums.ShareTarget
import app.model.enums.UserContactField

object ContactMapper {
    /**
     * Fields are renamed on the way in: preferred becomes isPreferred, contactId becomes value,
     * url becomes pattern and nativeUrl becomes pattern2. toDtoContact reverses exactly these
     * pairs, so a change in one direction has to be mirrored in the other or values end up in the
     * wrong field.
     */
    fun toDomainContact(dtoData: UserContactField): Contact {
        return Contact(
            id = dtoData.id.value,
            order = dtoData.order,
            title = CommonMapper.toDomainLocalizedString(dtoData.title),
            type = toDomainContactType(dtoData.type),
            isPreferred = dtoData.preferred,
            value = dtoData.contactId,
            pattern = dtoData.url,
            pattern2 = dtoData.nativeUrl,
            providerType = dtoData.providerType?.let {
                toDomainChannelType(
                    it
                )
            },
        )
    }

    /**
     * Same-named constants map one to one, and with no else branch a new constant on either side
     * must be added here and in toDtoChannelType.
     */
    fun toDomainChannelType(dtoData: ShareTarget): ChannelType2 {
        return when (dtoData) {
            ShareTarget.TEAMS -> ChannelType2.TEAMS
            ShareTarget.FACEBOOK -> ChannelType2.FACEBOOK
            ShareTarget.SLACK -> ChannelType2.SLACK
            ShareTarget.OTHERS -> ChannelType2.OTHERS
        }
    }

    /**
     * Constants pair by name, so CHAT becomes CHAT. A constant added to either enum breaks
     * compilation until toDtoContactType is updated as well.
     */
    fun toDomainContactType(dtoData: ContactType): ContactType2 {
        return when (dtoData) {
            ContactType.CELLULAR -> ContactType2.CELLULAR
            ContactType.PHONE -> ContactType2.PHONE
            ContactType.EMAIL -> ContactType2.EMAIL
            ContactType.CHAT -> ContactType2.CHAT
            ContactType.WEBSITE -> ContactType2.WEBSITE
        }
    }

    fun toDomainContacts(dtoData: List<UserContactField>): List<Contact> {
        return dtoData.map { toDomainContact(it) }
    }

    /**
     * For example, a Contact whose pattern2 is null produces a UserContactField with nativeUrl
     * null, and a null providerType gives a null providerType.
     */
    fun toDtoContact(domainData: Contact): UserContactField {
        return UserContactField(
            id = ContactIdDto(domainData.id),
            order = domainData.order,
            title = CommonMapper.toDtoLocalizedString(domainData.title),
            type = toDtoContactType(domainData.type),
            preferred = domainData.isPreferred,
            contactId = domainData.value,
            url = domainData.pattern,
            nativeUrl = domainData.pattern2,
            providerType = domainData.providerType?.let {
                toDtoChannelType(
                    it
                )
            }
        )
    }

    fun toDtoChannelType(domainData: ChannelType2): ShareTarget {
        return when (domainData) {
            ChannelType2.TEAMS -> ShareTarget.TEAMS
            ChannelType2.FACEBOOK -> ShareTarget.FACEBOOK
            ChannelType2.SLACK -> ShareTarget.SLACK
            ChannelType2.OTHERS -> ShareTarget.OTHERS
        }
    }

    fun toDtoContactType(domainData: ContactType2): ContactType {
        return when (domainData) {
            ContactType2.CELLULAR -> ContactType.CELLULAR
            ContactType2.PHONE -> ContactType.PHONE
            ContactType2.EMAIL -> ContactType.EMAIL
            ContactType2.CHAT -> ContactType.CHAT
            ContactType2.WEBSITE -> ContactType.WEBSITE
        }
    }

    /**
     * Empty input gives an empty list, and the elements keep their order.
     */
    fun toDtoContacts(domainData: List<Contact>): List<UserContactField> {
        return domainData.map { toDtoContact(it) }
    }
}
