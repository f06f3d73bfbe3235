package chatwidget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.list.ChatItem

/**
 * Spaces the conversation's rows: each message row ([ChatItem]) gets the space it asks for above
 * it, which groups a sender's messages sent close together.
 */
class ConversationItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = (parent.getChildViewHolder(view) as? ChatItem)?.groupSpacing ?: 0
    }
}
