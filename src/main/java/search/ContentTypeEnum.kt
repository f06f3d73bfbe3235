package search

/** A kind of search result that the app can show (the item kinds of ApiSearchItem). */
enum class ContentTypeEnum(val value: String) {
    ARTICLE("article"),
    COMMUNITY("community"),
    USER("user"),
    POST("post"),
    GENERIC_DOCUMENT("genericDocument"),
}

/** The result kinds that a SearchQuery asks for unless it names others. */
val defaultSearchSupportedTypes: List<ContentTypeEnum?> = ContentTypeEnum.entries
