package app.entities;

/** The kind of a content item, as ContentItem.getContentKind() gives it from the content type. */
public enum EntityType {
    NEWS,
    CUSTOM,
    PAGE,
    // A comment, whose likes the post details list.
    COMMENT
}
