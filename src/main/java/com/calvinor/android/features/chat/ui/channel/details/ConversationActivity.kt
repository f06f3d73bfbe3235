/*
 * Shows one chat channel picked by the type and id carried in the launching Intent. onCreate reads
 * those extras, logs a notification-open event at most once per intent, and then builds Compose
 * content inside a ChatServiceScope. A feature toggle chooses between a Scaffold, which has a
 * custom header, a top bar and ConversationScreen, and the legacy fragment content. The header and
 * the screen each get a MessagesViewModel through factories built from the same "type:id" key.
 * Header clicks go to openChannelInfo or openUserProfile, and each of those starts another
 * activity.
 */
package com.calvinor.android.features.chat.ui.channel.details

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.avatar.customAvatarForUser
import app.chat.service.ChatServiceScope
import app.chat.ui.ConversationHeaderDefaults
import app.chat.ui.ConversationScreen
import app.chat.ui.rememberMessagesViewModelFactory
import app.chat.user.getOtherMembers
import app.chat.user.isCurrentUser
import app.chat.user.isGroupChannel
import app.chat.user.statusText
import app.chat.viewmodel.MessagesViewModel
import app.chat.viewmodel.MessagesViewModelFactory
import app.feature4.FeatureToggle
import app.state2.Normalizer2 as Normalizer
import app.state2.ScreenDependencies
import app.topbar.NavigationIcon
import app.topbar.TopBarAction
import app.topbar.TopAppBarState
import app.topbar.TopNavigation
import app.ui.modifiers.clickableWithRipple
import chat.ChatChannel
import chat.extensions.isGroup
import dagger.hilt.android.AndroidEntryPoint
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.User
import javax.inject.Inject
import resources.R
import ui.theme.DesignSystemTheme
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity

/**
 * Activity to display a specific channel. It will display the Messages view from the Chat Framework.
 */
@AndroidEntryPoint
class ConversationActivity : Hilt_ConversationActivity() {
    /**
     * Passed to ConversationScreen and to the one-to-one header avatar so both build user image
     * URLs the same way.
     */
    @Inject lateinit var userImageUrlBuilder: Normalizer
    /**
     * Handed to ChatServiceScope, which wraps all the composed content of this activity.
     */
    @Inject lateinit var chatServiceProvider: ScreenDependencies
    /**
     * Used only to record the notification-open event in onCreate.
     */
    @Inject lateinit var trackingManager: AnalyticsListener

    /**
     * buildIntent writes these extra keys and onCreate reads them, so a renamed key must change in
     * both places at once.
     */
    companion object {
        private const val ARG_CHANNEL_TYPE = "arg:channel_type"
        private const val ARG_CHANNEL_ID = "arg:channel_id"
        private const val ARG_CHANNEL_IS_GROUP = "arg:channel_is_group"
        private const val ARG_FROM_NOTIFICATION = "arg:is_from_notification"

        /**
         * Maps a ChatChannel onto buildIntent, and isFromNotification keeps its default of false.
         */
        fun createIntent(context: Context, channel: ChatChannel) = buildIntent(
            context,
            channelType = channel.type,
            channelId = channel.id,
            channelIsGroup = channel.isGroup,
        )

        /**
         * channelIsGroup is a nullable Boolean, so a null here is stored as a null extra, and
         * onCreate reads it back through getBooleanExtra as false.
         */
        fun buildIntent(
            context: Context,
            channelType: String,
            channelId: String,
            channelIsGroup: Boolean? = false,
            isFromNotification: Boolean = false,
        ): Intent {
            return Intent(context, ConversationActivity::class.java).apply {
                putExtra(ARG_CHANNEL_TYPE, channelType)
                putExtra(ARG_CHANNEL_ID, channelId)
                putExtra(ARG_CHANNEL_IS_GROUP, channelIsGroup)
                putExtra(ARG_FROM_NOTIFICATION, isFromNotification)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireNotNull throws IllegalArgumentException if the extra is absent, so an Intent
        // built without buildIntent crashes the activity during creation.
        val channelType = requireNotNull(intent.getStringExtra(ARG_CHANNEL_TYPE))
        val channelId = requireNotNull(intent.getStringExtra(ARG_CHANNEL_ID))
        val channelIsGroup = intent.getBooleanExtra(ARG_CHANNEL_IS_GROUP, false)
        val isFromNotification = intent.getBooleanExtra(ARG_FROM_NOTIFICATION, false)

        // Joins type and id with a colon: type "messaging" and id "abc" give "messaging:abc". Both
        // the screen's view model factory and the header's use this key.
        val key = "$channelType:$channelId"

        // Prevents tracking the event on each activity re-creation
        if (isFromNotification) {
            intent.removeExtra(ARG_FROM_NOTIFICATION)
            // Only notification launches log an event here, and ordinary launches from
            // createIntent record nothing.
            trackingManager.onScreen(
                AnalyticsEvent2.Chat.NOTIFICATION_OPEN,
            )
        }

        setContent {
            // The view model below and both screens read the chat service of this scope.
            ChatServiceScope(chatServiceProvider) {
                // Resolved through a factory that is remembered for the key, so recomposition
                // reuses it instead of building a new one each pass.
                val viewModel = viewModel<MessagesViewModel>(
                    factory = rememberMessagesViewModelFactory(key),
                )
                // Set to true by the More toolbar action and back to false by ConversationScreen's
                // dismiss callback, so the bottom sheet's visibility lives in this one state.
                val showBottomSheet = remember { mutableStateOf(false) }

                // With a thread open, the up arrow first returns to the channel through
                // backButtonClicked. Only with no thread showing does it finish the activity.
                val closeOrFinish = {
                    if (viewModel.isShowingThread) {
                        viewModel.backButtonClicked()
                    } else {
                        finish()
                    }
                }

                val showBottomSheetFunc = { showBottomSheet.value = true }

                // Regular top bar whose up icon runs closeOrFinish and whose only menu item is
                // More, which opens the bottom sheet.
                val actions = TopAppBarState.Regular(
                    topNavigationIcon = NavigationIcon.Up(closeOrFinish),
                    menuItems = listOf(
                        TopBarAction.ToolbarIconAction.More(showBottomSheetFunc),
                    ),
                )
                // When the toggle is off, none of the state or actions above reach the UI, and the
                // legacy content draws its own screen.
                if (FeatureToggle.STREAM_CHAT_IMPROVEMENT.isEnabled()) {
                    Scaffold(
                        scaffoldState = rememberScaffoldState(),
                        topBar = {
                            TopNavigation(
                                uiTopNavigation = actions,
                                centerContent = {
                                    ConversationHeader(rememberMessagesViewModelFactory(key))
                                },
                            )
                        },
                        content = { _ ->
                            val hideBottomSheet = { showBottomSheet.value = false }

                            ConversationScreen(
                                key = key,
                                imageUrlBuilder = userImageUrlBuilder,
                                showBottomSheet = showBottomSheet.value,
                                onDismissBottomSheet = hideBottomSheet,
                                onChannelDetailsClick = ::openChannelInfo,
                                onUserAvatarClick = ::openUserProfile,
                            )
                        },
                    )
                } else {
                    // The legacy path takes type, id and the group flag separately rather than the
                    // combined key.
                    ConversationFragmentLegacy.Content(
                        channelType,
                        channelId,
                        channelIsGroup = channelIsGroup,
                    )
                }
            }
        }
    }

    /**
     * Renders the header of the Channel.
     */
    @Composable
    fun ConversationHeader(
        viewModelFactory: MessagesViewModelFactory,
    ) {
        // Reads currentChannel from the view model the given factory yields, so the header shows
        // whichever channel that view model holds.
        val channel = viewModel<MessagesViewModel>(factory = viewModelFactory).currentChannel
        // The other members of the channel, which the one-to-one branch uses to pick the user to
        // show.
        val members = channel.getOtherMembers()
        // Takes the first other member's user and recomputes only when members changes. A channel
        // with no other members gives null.
        val targetUser = remember(members) { members.map { it.user }.firstOrNull() }
        Row(
            horizontalArrangement = Arrangement.Start,
        ) {
            // A group shows its name with a pluralised member count, for example a count of 3
            // picks the plural form and formats 3 into it. A non-group with no other member
            // renders an empty Row.
            if (channel.isGroupChannel()) {
                ChannelInfoConversationHeader(
                    title = channel.name,
                    subtitle = String.format(
                        pluralStringResource(R.plurals.members_count, channel.memberCount),
                        channel.memberCount,
                    ),
                    avatar = ConversationHeaderDefaults.groupAvatar,
                    onClick = {
                        openChannelInfo(channel)
                    },
                )
            } else if (targetUser != null) {
                // One-to-one chats show the other user's name, status text and avatar, and tapping
                // the header opens that user's profile.
                ChannelInfoConversationHeader(
                    title = targetUser.name,
                    subtitle = targetUser.statusText(),
                    avatar = {
                        customAvatarForUser(
                            user = targetUser,
                            userImageUrlBuilder = userImageUrlBuilder,
                        )
                    },
                    onClick = {
                        openUserProfile(targetUser)
                    },
                )
            }
        }
    }

    /**
     * Renders the header of the channel with its [title], an optional [subtitle] and an [avatar].
     *
     * @param title The title.
     * @param subtitle The subtitle, not displayed when null.
     * @param avatar The avatar.
     * @param onClick Called when the header is clicked.
     */
    @Composable
    private fun ChannelInfoConversationHeader(
        title: String,
        subtitle: String?,
        avatar: @Composable () -> Unit,
        onClick: (() -> Unit)?,
    ) {
        // The Row stays clickable with a ripple even when onClick is null, since the safe call
        // only skips the invocation.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.clickableWithRipple(
                onClick = { onClick?.invoke() },
            ),
        ) {
            avatar()
            Column(
                Modifier.padding(horizontal = DesignSystemTheme.dimensions.spacing.xs),
                verticalArrangement = Arrangement.Top,
            ) {
                // Title and subtitle share one colour, the light primary when the theme has
                // primary as background and the dark primary otherwise.
                val color = if (DesignSystemTheme.hasPrimaryAsBackground) {
                    DesignSystemTheme.Colors.light.primary
                } else {
                    DesignSystemTheme.Colors.dark.primary
                }
                Text(
                    text = title,
                    color = color,
                    maxLines = 1,
                    style = DesignSystemTheme.typography.body2,
                )
                // A null subtitle leaves only the single-line title next to the avatar.
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        color = color,
                        maxLines = 1,
                        style = DesignSystemTheme.typography.caption,
                    )
                }
            }
        }
    }

    /**
     * Opens the channel info for the given [channel].
     *
     * @param channel The channel.
     */
    private fun openChannelInfo(channel: Channel) {
        // The creator of the channel gets the editable settings screen, and every other user gets
        // the read-only version for the same id and type.
        val intent = if (channel.createdBy.isCurrentUser()) {
            ChatChannelGroupSettingsActivity.createForChannel(this, channel.id, channel.type)
        } else {
            ChatChannelGroupSettingsActivity.createForChannelReadOnly(this, channel.id, channel.type)
        }
        startActivity(intent)
    }

    /**
     * Opens the profile of the given [targetUser].
     *
     * @param targetUser The user.
     */
    private fun openUserProfile(targetUser: User) {
        // The profile screen receives only the user's id and not the whole User object.
        val intent = UserProfileDetailsActivity.createIntent(this, targetUser.id)
        startActivity(intent)
    }
}
