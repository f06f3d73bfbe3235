package analytics3

/** The kind of content block that an analytics event reports, sent as its value. */
enum class BlockType(val value: String) {
    ARTICLE("article"),
    EVENT("event"),
    LEARNING("learning"),
    PAGE("page"),
    POST("post"),
    SPACE("space"),
    VIDEO("video"),
    PLAYLIST("playlist"),
}
