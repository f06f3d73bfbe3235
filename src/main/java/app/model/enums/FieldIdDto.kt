/*
 * Wraps a field id string; data-class equality and hashing compare it.
 */
package app.model.enums

data class FieldIdDto(val id: String)
