package items

/**
 * A row of the More menu: its title and icon, whether it carries a badge, and whether it is listed
 * (InfoItemAdapter drops the rows that are not).
 */
interface InfoItem {
    val titleRes: Int
    val iconRes: Int
    val showBadge: Boolean
    val isVisible: Boolean
}
