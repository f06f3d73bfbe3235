package user.directory.ui

import android.view.View
import com.calvinor.android.widget.BaseViewHolder

/**
 * View Holder for the [ProfilePlaceholderAdapter]
 */
class ProfilePlaceholderHolder(
        view: View
) : BaseViewHolder(view)
