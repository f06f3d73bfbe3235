/*
 * Hosts a settings fragment for creating or editing a group chat channel, and closes once the view
 * model reports that the work is finished. The companion builders put a parcelable params object
 * under one extra key. onCreate reads that object, sends an Init command to the view model,
 * observes its state and adds the fragment unless one with the same tag already exists. When the
 * Finished state carries a channel whose id differs from the starting one, as when a new channel
 * is made from a user list and the starting id is null, the conversation opens before the activity
 * finishes.
 */
package com.calvinor.android.features.chat.ui.channel.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.chat.user.UserParcelMappers.toParcelable
import app.chat.user.UserParcelMappers.toUserModel
import app.helpers.ErrorUtils
import app.di3.ViewIds
import chat.ChannelEditEvent
import chat.ChannelEditState
import chat.ChatUserSimple as ChatMember2
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity
import com.calvinor.android.widget.applyInsetPadding
import dagger.hilt.android.AndroidEntryPoint
import injectors.ChannelEditViewModel

@AndroidEntryPoint
class ChatChannelGroupSettingsActivity : Hilt_ChatChannelGroupSettingsActivity() {
    private val viewModel: ChannelEditViewModel by viewModels()

    private var settingsFragment: ChatChannelGroupSettingsFragment? = null

    private lateinit var param: ChatChannelGroupModParams

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireViewById<View>(ViewIds.container).applyInsetPadding(bottom = true)
        // requireNotNull throws if the activity was started without the params extra, so callers
        // must build the intent with one of the companion functions.
        param = requireNotNull(intent.getParcelableExtra("com.calvinor.android.extra.Params"))
        // Init is sent on every onCreate, including after recreation. Users are mapped back to
        // models, and a null list, as the channel builders pass, becomes an empty list.
        viewModel.handleCommand(
            ChannelEditEvent.Init(
                channelId = param.channelId,
                channelType = param.channelType,
                users = param.users?.map { it.toUserModel() }.orEmpty(),
                canEdit = param.canEdit,
            ),
        )
        // The observer is tied to this activity's lifecycle, so handleEvent only runs while the
        // activity is started.
        viewModel.getState().observe(this) { handleEvent(it) }
        val fragManager = supportFragmentManager
        // After recreation the fragment manager has already restored the tagged fragment, and this
        // lookup finds it so that a second copy is not added.
        settingsFragment = fragManager.findFragmentByTag("frag:settings_fragment") as ChatChannelGroupSettingsFragment?
        if (settingsFragment == null) {
            val fragment = ChatChannelGroupSettingsFragment()
            fragManager
                .beginTransaction()
                .add(ViewIds.container, fragment, "frag:settings_fragment")
                .commit()
            settingsFragment = fragment
        }
    }

    // Only the finished state is acted on here; the other states are rendered by the fragment.
    private fun handleEvent(event: ChannelEditState) =
        when (event) {
            is ChannelEditState.Edit -> {
                ErrorUtils.reportUnexpected("handled in fragment")
            }
            ChannelEditState.Initial -> {
                ErrorUtils.reportUnexpected("handled in fragment")
            }
            is ChannelEditState.Finished -> {
                event.channel
                    ?.let {
                        // From createForUsers the starting id is null, so any returned channel
                        // differs and is opened. Saving an existing channel returns the same id,
                        // so the activity only finishes.
                        if (param.channelId != it.id) {
                            startActivity(
                                ConversationActivity.createIntent(this, it),
                            )
                        }
                    }
                // finish runs even when the finished state has no channel.
                finish()
            }
            is ChannelEditState.Error -> {
                ErrorUtils.reportUnexpected("handled in fragment")
            }
            is ChannelEditState.Saving -> {
                ErrorUtils.reportUnexpected("handled in fragment")
            }
        }

    companion object {
        fun createForUsers(
            context: Context,
            users: List<ChatMember2>,
        ) = Intent(context, ChatChannelGroupSettingsActivity::class.java).apply {
            // canEdit is true and both channel fields are null, so Init starts from the given
            // users alone.
            putExtra(
                "com.calvinor.android.extra.Params",
                ChatChannelGroupModParams(
                    users = users.map { it.toParcelable() },
                    channelId = null,
                    channelType = null,
                    canEdit = true,
                ),
            )
        }

        fun createForChannel(context: Context, channelId: String, channelType: String) = Intent(context, ChatChannelGroupSettingsActivity::class.java).apply {
            putExtra(
                "com.calvinor.android.extra.Params",
                ChatChannelGroupModParams(
                    users = null,
                    channelId = channelId,
                    channelType = channelType,
                    canEdit = true,
                ),
            )
        }

        /**
         * Same params as createForChannel except that canEdit is false, and the view model
         * receives that value in Init.
         */
        fun createForChannelReadOnly(context: Context, channelId: String, channelType: String) = Intent(context, ChatChannelGroupSettingsActivity::class.java).apply {
            putExtra(
                "com.calvinor.android.extra.Params",
                ChatChannelGroupModParams(
                    users = null,
                    channelId = channelId,
                    channelType = channelType,
                    canEdit = false,
                ),
            )
        }
    }
}
