package theme

/**
 * Something that restyles itself when [ThemeHolder] hands it a new [ThemeConfig].
 */
interface Themeable {
    fun applyConfig(config: ThemeConfig)
}
