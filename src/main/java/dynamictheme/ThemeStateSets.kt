package dynamictheme

/**
 * The view state sets that the themes build their colour state lists from. A state list takes
 * the first set that matches, so the empty set (normal, default) goes last as the fallback.
 */
object ThemeStateSets {
    @JvmField val normal = intArrayOf()
    @JvmField val defaultState = normal
    @JvmField val DEFAULT = normal
    @JvmField val pressed = intArrayOf(android.R.attr.state_pressed)
    @JvmField val pressedState = pressed
    @JvmField val checked = intArrayOf(android.R.attr.state_checked)
    @JvmField val checkedState = checked
    @JvmField val activated = intArrayOf(android.R.attr.state_activated)
    @JvmField val enabled = intArrayOf(android.R.attr.state_enabled)
    @JvmField val ENABLED_STATE = enabled
    @JvmField val disabled = intArrayOf(-android.R.attr.state_enabled)
    @JvmField val DISABLED_STATE = disabled
    @JvmField val DISABLED = disabled
}
