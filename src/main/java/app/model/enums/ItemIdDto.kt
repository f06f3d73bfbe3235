package app.model.enums

data class ItemIdDto(val id: String)
