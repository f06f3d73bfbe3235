/*
 * Hosts the member-selection screen. createIntent packs a channel creation mode and an optional
 * list of user strings to ignore. onCreate unpacks them, sends them to the view model as an Init
 * command, then attaches the selection fragment once under a fixed tag.
 */
package com.calvinor.android.features.chat.ui.channel.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.chatselect.ChatSelectUserViewModel
import app.di3.ViewIds
import chat.ChannelCreationMode
import chat.ChatListAction
import com.calvinor.android.widget.applyInsetPadding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChatSelectMemberActivity : Hilt_ChatSelectMemberActivity() {

    private var fragment: ChatSelectMemberFragment? = null
    /**
     * Scoped to this activity and kept across configuration changes.
     */
    private val viewModel: ChatSelectUserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireViewById<View>(ViewIds.fragmentContainer).applyInsetPadding(
            bottom = true
        )

        // Throws if the intent carries no mode, so a launch that skips createIntent fails at once.
        val mode = requireNotNull(intent.getSerializableExtra(EXTRA_MODE)) as ChannelCreationMode
        // A missing array becomes an empty list.
        val ignoredUsers = intent.getStringArrayExtra(EXTRA_IGNORED_USERS)?.toList().orEmpty()
        // Init is sent on every onCreate, including after recreation.
        viewModel.handleCommand(ChatListAction.Init(mode, ignoredUsers))

        // After recreation the fragment manager restores the fragment, so this lookup finds it and
        // no second copy is added.
        fragment = supportFragmentManager.findFragmentByTag(FRAG_TAG_CHAT_SELECT_MEMBER) as ChatSelectMemberFragment?
        if (fragment == null) {
            val newFragment = ChatSelectMemberFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .add(ViewIds.fragmentContainer, newFragment, FRAG_TAG_CHAT_SELECT_MEMBER)
                .commit()
            fragment = newFragment
        }
    }

    companion object {
        private const val EXTRA_MODE = "com.calvinor.android.extra.mode"
        private const val EXTRA_IGNORED_USERS = "com.calvinor.android.extra.ignoredUsers"
        private const val FRAG_TAG_CHAT_SELECT_MEMBER = "frag:chat_select_member"

        fun createIntent(
            context: Context,
            mode: ChannelCreationMode,
            ignoredUsers: List<String> = emptyList()
        ): Intent {
            return Intent(context, ChatSelectMemberActivity::class.java).apply {
                putExtra(EXTRA_MODE, mode)
                putExtra(EXTRA_IGNORED_USERS, ignoredUsers.toTypedArray())
            }
        }
    }
}
