package app.items.mapping

import api.user.models.ProfileFieldType
import app.model.enums.FieldType

/**
 * The when has no else branch, so a new ProfileFieldType constant will not compile until it is mapped
 * here.
 */
fun ProfileFieldType.toFieldType(): FieldType = when (this) {
    ProfileFieldType.TEXT -> FieldType.TEXT
    ProfileFieldType.LONG_TEXT -> FieldType.LONG_TEXT
    ProfileFieldType.INT -> FieldType.INT
    ProfileFieldType.FLOAT -> FieldType.FLOAT
    ProfileFieldType.DATE -> FieldType.DATE
    ProfileFieldType.LINK -> FieldType.LINK
    ProfileFieldType.USER -> FieldType.USER
    ProfileFieldType.METADATA -> FieldType.METADATA
}
