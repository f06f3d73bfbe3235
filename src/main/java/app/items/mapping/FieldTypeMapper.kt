package app.items.mapping

import api.user.models.ApiFields
import app.model.enums.FieldType

/**
 * The when has no else branch, so a new ApiFields constant will not compile until it is mapped
 * here.
 */
fun ApiFields.toFieldType(): FieldType = when (this) {
    ApiFields.TEXT -> FieldType.TEXT
    ApiFields.LONG_TEXT -> FieldType.LONG_TEXT
    ApiFields.INT -> FieldType.INT
    ApiFields.FLOAT -> FieldType.FLOAT
    ApiFields.DATE -> FieldType.DATE
    ApiFields.LINK -> FieldType.LINK
    ApiFields.USER -> FieldType.USER
    ApiFields.METADATA -> FieldType.METADATA
}
