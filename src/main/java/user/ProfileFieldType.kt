package user

import app.model.enums.FieldType

/** The kind of a profile field: the field types that the user models share. */
typealias ProfileFieldType = FieldType
