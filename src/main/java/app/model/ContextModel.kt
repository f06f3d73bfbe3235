package app.model

data class ContextModel(
    val lang: String,
    val value: String,
    val translations: LinkedHashMap<String, String>?,
)
