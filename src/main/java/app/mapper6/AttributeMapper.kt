/*
 * Converts user profile attributes between the UserProfileField transfer shape and the domain
 * Attribute, in both directions. Each single-item function copies the id and order, passes
 * localized strings to CommonMapper, the embedded user to FieldMapper and the type to a one-to-one
 * enum switch. The list functions convert element by element and keep the input order.
 */
package app.mapper6

import app.model.Attribute
import app.model.AttributeType
import app.mapper.CommonMapper
import app.model.enums.AttributeIdDto
import app.model.enums.FieldType
import app.model.enums.UserProfileField

object AttributeMapper {
    /**
     * A null user or a null values list stays null rather than becoming an empty value, while an
     * empty values list maps to an empty list.
     */
    fun toDomainAttribute(dtoData: UserProfileField): Attribute {
        return Attribute(
            id = dtoData.id.value,
            order = dtoData.order,
            title = CommonMapper.toDomainLocalizedString(dtoData.title),
            user = dtoData.user?.let { FieldMapper.toDomainField(it) },
            type = toDomainAttributeType(dtoData.type),
            values = dtoData.values?.map { CommonMapper.toDomainLocalizedString(it) },
        )
    }

    /**
     * The when has no else branch, so a constant added to either enum stops compilation until this
     * function and toDtoAttributeType both get a matching branch.
     */
    fun toDomainAttributeType(dtoData: FieldType): AttributeType {
        return when (dtoData) {
            FieldType.TEXT -> AttributeType.TEXT
            FieldType.LONG_TEXT -> AttributeType.LONG_TEXT
            FieldType.INT -> AttributeType.INT
            FieldType.FLOAT -> AttributeType.FLOAT
            FieldType.DATE -> AttributeType.DATE
            FieldType.LINK -> AttributeType.LINK
            FieldType.USER -> AttributeType.USER
            FieldType.METADATA -> AttributeType.METADATA
        }
    }

    fun toDomainAttributes(dtoData: List<UserProfileField>): List<Attribute> {
        return dtoData.map { toDomainAttribute(it) }
    }

    /**
     * The user goes through FieldMapper.toDtoField, so it always comes back as FullUserInfo even
     * if it arrived as SimpleUserInfo, and the fields that mapper sets to null are not restored.
     */
    fun toDtoAttribute(domainData: Attribute): UserProfileField {
        return UserProfileField(
            id = AttributeIdDto(domainData.id),
            order = domainData.order,
            title = CommonMapper.toDtoLocalizedString(domainData.title),
            type = toDtoAttributeType(domainData.type),
            user = domainData.user?.let { FieldMapper.toDtoField(it) },
            values = domainData.values?.map { CommonMapper.toDtoLocalizedString(it) }
        )
    }

    fun toDtoAttributeType(domainData: AttributeType): FieldType {
        return when (domainData) {
            AttributeType.TEXT -> FieldType.TEXT
            AttributeType.LONG_TEXT -> FieldType.LONG_TEXT
            AttributeType.INT -> FieldType.INT
            AttributeType.FLOAT -> FieldType.FLOAT
            AttributeType.DATE -> FieldType.DATE
            AttributeType.LINK -> FieldType.LINK
            AttributeType.USER -> FieldType.USER
            AttributeType.METADATA -> FieldType.METADATA
        }
    }

    /**
     * An empty list gives an empty list, and each element keeps its position.
     */
    fun toDtoAttributes(domainData: List<Attribute>): List<UserProfileField> {
        return domainData.map { toDtoAttribute(it) }
    }
}
