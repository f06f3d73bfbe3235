/*
 * Converts user relations, each a user with optional nested reports, between UserRelation and
 * domain Item. It uses FieldMapper for the user and calls itself recursively for the reports.
 */
package app.mapper6

import app.model.Item
import app.model.enums.ItemIdDto
import app.model.enums.UserRelation

object ItemMapper {
    /**
     * Reports are converted recursively, one level per nesting. A null reports list stays null,
     * which is kept apart from an empty list.
     */
    fun toDomainItem(dtoData: UserRelation): Item {
        return Item(
            id = dtoData.id.id,
            isSelf = dtoData.isSelf,
            user = FieldMapper.toDomainField(dtoData.user),
            items = dtoData.reports?.let { toDomainItems(it) },
        )
    }

    fun toDomainItems(dtoData: List<UserRelation>): List<Item> {
        return dtoData.map { toDomainItem(it) }
    }

    /**
     * The user always becomes a FullUserInfo through FieldMapper.toDtoField.
     */
    fun toDtoItem(domainData: Item): UserRelation {
        return UserRelation(
            id = ItemIdDto(domainData.id),
            isSelf = domainData.isSelf,
            user = FieldMapper.toDtoField(domainData.user),
            reports = domainData.items?.let { toDtoItems(it) },
        )
    }

    fun toDtoItems(domainData: List<Item>): List<UserRelation> {
        return domainData.map { toDtoItem(it) }
    }
}
