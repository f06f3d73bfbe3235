package adaptive.card

/**
 * The style of a container, column, column set or table cell, as the renderers colour its
 * background; Default adds none.
 */
enum class ContainerStyle {
    Default,
    Emphasis,
    Good,
    Attention,
    Warning,
    Accent
}
