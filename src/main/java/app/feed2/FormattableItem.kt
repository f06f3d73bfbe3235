package app.feed2

import android.content.Context

/**
 * A feed item whose counts are shown as text: the reply count's and the share count's labels.
 */
interface FormattableItem {
    fun getReplyLabel(context: Context): CharSequence
    fun getShareLabel(context: Context): CharSequence
}
