package theme

/**
 * What [ThemeHolder] notifies: an activity, view or the application that repaints itself from
 * each new [ThemeConfig].
 */
interface Themeable {
    fun applyConfig(config: ThemeConfig)
}
