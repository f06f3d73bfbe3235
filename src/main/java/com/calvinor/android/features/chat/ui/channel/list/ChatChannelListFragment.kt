/*
 * Shows the chat channel list in a fragment whose view is a bare ComposeView, filled in once the
 * view exists. The content is wrapped in Providable with the injected ScreenDependencies and picks
 * either the improved ChatChannelListScreen or the legacy composable by a feature toggle. The
 * companion's Composable lets Compose code embed this fragment directly.
 */
package com.calvinor.android.features.chat.ui.channel.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.compose.AndroidFragment
import analytics3.TrackingScreenData
import chat.channel.list.ChatChannelListScreen
import app.chat.service.ChatServiceScope as Providable
import app.state2.Normalizer2 as Normalizer
import app.state2.ScreenDependencies
import app.feature4.FeatureToggle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ChatChannelListFragment : Hilt_ChatChannelListFragment() {

    @Inject
    lateinit var chatServiceProvider: ScreenDependencies

    @Inject
    lateinit var userImageUrlBuilder: Normalizer

    private val analyticsTracker = TrackingScreenData(screenTag = "chat")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Nothing is inflated here; the content is only set in onViewCreated, so this view starts
        // empty.
        return ComposeView(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Safe cast: if the view is not a ComposeView, no content is set and the fragment stays
        // blank.
        val compose = view as? ComposeView
        compose?.setContent {
            // Both screens compose inside Providable, which receives the injected
            // chatServiceProvider.
            Providable(chatServiceProvider) {
                // The improved channel list replaces the legacy one when the flag is on.
                if (FeatureToggle.STREAM_CHAT_IMPROVEMENT.isEnabled()) {
                    // The improved screen gets the injected Normalizer as userImageUrlBuilder; the
                    // legacy one takes no arguments.
                    ChatChannelListScreen(userImageUrlBuilder = userImageUrlBuilder)
                } else {
                    ChatChannelListFragmentLegacy.Composable()
                }
            }
        }
    }

    companion object {

        /**
         * Creates the fragment without arguments.
         */
        fun newInstance() = ChatChannelListFragment()

        // Hosts this fragment in Compose, consuming the navigation bar and IME insets it pads for.
        @Composable
        fun Composable() {
            // Arguments are always an empty bundle and onUpdate is a no-op, so the embedded
            // fragment is never configured by its caller.
            AndroidFragment<ChatChannelListFragment>(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
                    .imePadding()
                    .consumeWindowInsets(WindowInsets.navigationBars)
                    .consumeWindowInsets(WindowInsets.ime),
                arguments = Bundle.EMPTY,
                onUpdate = {},
            )
        }
    }
}
