package app.model

/** The kind of a stored profile field (Attribute.type). */
enum class AttributeType {
    TEXT,
    LONG_TEXT,
    INT,
    FLOAT,
    DATE,
    LINK,
    USER,
    METADATA,
}
