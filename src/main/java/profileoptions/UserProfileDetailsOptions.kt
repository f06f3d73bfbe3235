package profileoptions

import app.di3.ViewIds
import com.calvinor.android.R
import com.calvinor.android.app.ListBottomSheetFragment.Item

/**
 * The options of a user profile's menu (UserProfileDetailsOptionMenuBottomSheetFragment): report
 * the user, the one option its sheet handles.
 */
object UserProfileDetailsOptions {
    fun items(): List<Item> = listOf(
        Item.createResourceItem(
            id = ViewIds.menuReport,
            iconId = R.drawable.p13_info_reports,
            titleResId = R.string.user_profile_report,
            null,
        ),
    )
}
