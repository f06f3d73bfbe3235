/*
 * Pairs a settings section with the optional subtitle its row shows.
 */
package app.settings.ui

import app.preferredlang.PreferredLanguageSection

data class SettingsItem(val type: PreferredLanguageSection, val subtitle: String?)
