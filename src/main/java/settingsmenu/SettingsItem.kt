package settingsmenu

import com.calvinor.android.R
import items.InfoItem

/**
 * The entries of the settings screen, in the order it lists them (SettingsFragment drops the
 * integrations entry while its feature toggle is off).
 */
enum class SettingsItem(
    override val titleRes: Int,
    override val iconRes: Int,
) : InfoItem {
    NOTIFICATION(R.string.settings_item_notifications, R.drawable.p16_settings_notifications),
    LANGUAGE(R.string.settings_preferred_language_main_title, R.drawable.p16_settings_language),
    INTEGRATION(R.string.settings_item_integrations, R.drawable.p16_settings_integrations);

    override val showBadge: Boolean get() = false

    override val isVisible: Boolean get() = true
}
