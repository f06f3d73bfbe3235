/*
 * Options are chosen once, in newInstance, from the mode, the channel and the current user, and
 * are kept in a plain field. onViewCreated then sets the click routing and shows that list. The
 * listener comes separately through setListener and must be set before a tap; without it a tap
 * only closes the sheet.
 */
package com.calvinor.android.features.chat.ui.channel.details

import android.view.View
import android.os.Bundle
import chat.ChatChannel
import chat.ChatUser
import com.calvinor.android.R
import com.calvinor.android.app.ListBottomSheetFragment
import io.getstream.chat.android.models.Channel

/**
 * Bottom sheet of a conversation's options. One-to-one: the other user's profile, then mute or
 * unmute. Group: its settings (editable for its creator, read-only for the others), mute or
 * unmute, and leave. Each tap is forwarded to the listener and the sheet closes.
 */
class ConversationOptionsBottomSheetFragment : ListBottomSheetFragment() {

    /**
     * Each callback matches one option id; the sheet dismisses itself after calling it, so callers
     * need not close it.
     */
    interface Listener {
        fun onShowMembersClick()
        fun onLeaveClick()
        fun onEditGroupClick()
        fun onUnmuteClick()
        fun onMuteClick()
        fun onGroupDetailsClick()
    }

    private var listener: Listener? = null
    /**
     * Set only by newInstance before the view exists; an instance built any other way shows no
     * rows.
     */
    private var items: List<ListBottomSheetFragment.Item> = emptyList()

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        itemAdapter.setClickListener(object : ListBottomSheetFragment.ItemAdapter.OnItemClickListener {
            override fun onClick(view: View, item: ListBottomSheetFragment.Item?) {
                // A null item or an id outside these six calls nothing, but dismiss still runs.
                when (item?.id) {
                    R.id.conversation_option_members -> listener?.onShowMembersClick()
                    R.id.conversation_option_edit_group -> listener?.onEditGroupClick()
                    R.id.conversation_option_group_details -> listener?.onGroupDetailsClick()
                    R.id.conversation_option_mute -> listener?.onMuteClick()
                    R.id.conversation_option_unmute -> listener?.onUnmuteClick()
                    R.id.conversation_option_leave -> listener?.onLeaveClick()
                }
                dismiss()
            }
        })
        itemAdapter.submitItems(items)
    }

    companion object {
        /**
         * Rows here carry no icon, and the fourth argument is always null.
         */
        private fun item(id: Int, label: Int) = ListBottomSheetFragment.Item.create(id = id, icon = null, label = label, null)

        fun newInstance(mode: ChannelMode, channel: ChatChannel, currentUser: ChatUser) = ConversationOptionsBottomSheetFragment().apply {
            // The channel counts as muted when any entry of mutedChannels is a Channel with the
            // same cid; entries of other types fail the safe cast and never match. With one muted
            // channel whose cid equals channel.cid, the unmute row is used.
            val muted = currentUser.mutedChannels.any { (it as? Channel)?.cid == channel.cid }
            // Exactly one of mute and unmute is in the list, never both.
            val mute = if (muted) {
                item(R.id.conversation_option_unmute, R.string.conversation_option_unmute)
            } else {
                item(R.id.conversation_option_mute, R.string.conversation_option_mute)
            }
            // OneToOne gives two rows: members, then the mute toggle. Group gives three: edit or
            // details, then the mute toggle, then leave.
            items = when (mode) {
                is ChannelMode.OneToOne -> listOf(item(R.id.conversation_option_members, R.string.conversation_option_members), mute)
                is ChannelMode.Group -> listOf(
                    if (channel.createdBy.id == currentUser.id) {
                        // The creator's id matches the current user's id.
                        item(R.id.conversation_option_edit_group, R.string.conversation_option_edit_group)
                    } else {
                        item(R.id.conversation_option_group_details, R.string.conversation_option_group_details)
                    },
                    mute,
                    item(R.id.conversation_option_leave, R.string.conversation_option_leave),
                )
            }
        }
    }
}
