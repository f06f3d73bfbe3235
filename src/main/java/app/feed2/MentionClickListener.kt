package app.feed2

import android.view.View

/** Told when a mention (a LinkSpan of MentionUtils.formatMentions) is clicked, with the user's id. */
interface MentionClickListener {
    fun onMentionClick(view: View, userId: String)
}
