package infomenu

import com.calvinor.android.R
import items.InfoItem

/**
 * The entries of the More menu, in the order it lists them (AdditionalInfoFragment filters them by
 * the owner's rights and the feature toggles). Only the pending reports entry carries a badge.
 */
enum class InfoItemType(
    override val titleRes: Int,
    override val iconRes: Int,
    override val showBadge: Boolean = false,
) : InfoItem {
    REPORTS_PENDING(R.string.info_item_reports, R.drawable.p13_info_reports, showBadge = true),
    REPORTS(R.string.info_item_reports, R.drawable.p13_info_reports),
    JOURNEYS(R.string.info_item_journeys, R.drawable.p13_info_journeys),
    SAVED_ITEM(R.string.info_item_saved_items, R.drawable.p13_info_saved_items),
    HISTORY(R.string.info_item_history, R.drawable.p13_info_history),
    INVITE_COWORKER(R.string.info_item_invite_coworker, R.drawable.p13_info_invite),
    SETTINGS(R.string.info_item_settings, R.drawable.p13_info_settings),
    WEB_VERSION(R.string.info_item_web_version, R.drawable.p13_info_web_version),
    HELP_CENTER(R.string.info_item_help_center, R.drawable.p13_info_help_center),
    SIGN_OUT(R.string.info_item_sign_out, R.drawable.p13_info_sign_out);

    override val isVisible: Boolean get() = true
}
