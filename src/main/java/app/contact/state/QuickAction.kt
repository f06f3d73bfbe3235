/*
 * Describes one share or contact shortcut: its kind, label, links and icon.
 */
package app.contact.state

data class QuickAction(
    val type: ShareType,
    val name: String?,
    val webUrl: String,
    val appUrl: String?,
    val iconUrl: String?
)
