/*
 * Shows a chat channel list built on Stream's Compose ChannelList, with a search field above it
 * and a floating add button. ChatChannelListScreen gets a remembered view-model factory and passes
 * it to CustomChannelsScreen, which obtains a ChannelListViewModel and hands the same instance to
 * SearchHeader and the list. Typing updates saveable search text, and a LaunchedEffect keyed on
 * that text pushes a SearchQuery to the shared view model, so the list shows the matching
 * channels. Tapping a channel starts ConversationActivity with the channel's type, id and group
 * flag, while the add button starts ChatSelectMemberActivity in channel-creation mode.
 */
package chat.channel.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import chat.ChannelCreationMode
import app.chat.channel.CustomChannelItem as ChannelItem
import app.chat.user.isGroupChannel
import chat.R
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity
import ui.theme.DesignSystemTheme
import app.state2.Normalizer2 as UserImageUrlBuilder
import io.getstream.chat.android.compose.ui.channels.list.ChannelList
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.compose.viewmodel.channels.ChannelListViewModel
import io.getstream.chat.android.compose.viewmodel.channels.ChannelViewModelFactory
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.ui.common.state.channels.list.SearchQuery
import app.searchfield.searchFieldWithDefaults

/**
 * remember keeps one factory instance across recompositions, so each recomposition hands
 * viewModel() the same factory configured with a channelLimit of 10.
 */
@Composable
fun rememberChannelViewModelFactory(): ChannelViewModelFactory =
    remember { ChannelViewModelFactory(channelLimit = 10) }

@Composable
fun ChatChannelListScreen(userImageUrlBuilder: UserImageUrlBuilder) {
    // The same context is captured by both the add-button click and the channel click, and each
    // uses it to start an activity.
    val context = LocalContext.current

    val factory = rememberChannelViewModelFactory()

    // The outer Scaffold's content padding is discarded by the underscore parameter, and
    // CustomChannelsScreen applies the padding of its own inner Scaffold instead.
    Scaffold(
        modifier = Modifier.background(DesignSystemTheme.Palette.background.main),
        floatingActionButton = {
            FloatingActionButton(
                onClick = {
                    val intent =
                        ChatSelectMemberActivity.createIntent(
                            context,
                            ChannelCreationMode.CREATE_CHANNEL,
                        )
                    context.startActivity(intent)
                },
                backgroundColor = DesignSystemTheme.Palette.customer.main,
            ) {
                // A null contentDescription leaves the add button without a spoken label for
                // accessibility services.
                Icon(imageVector = Icons.Filled.Add, contentDescription = null)
            }
        },
        floatingActionButtonPosition = FabPosition.End,
    ) { _ ->
        CustomChannelsScreen(userImageUrlBuilder, factory) { channel ->
            context.startActivity(
                ConversationActivity.buildIntent(
                    context,
                    channel.type,
                    channel.id,
                    channel.isGroupChannel(),
                )
            )
        }
    }
}

@Composable
private fun CustomChannelsScreen(
    userImageUrlBuilder: UserImageUrlBuilder,
    viewModelFactory: ChannelViewModelFactory = ChannelViewModelFactory(),
    onChannelClick: (Channel) -> Unit = {},
) {
    // viewModel() scopes the instance to the nearest ViewModelStoreOwner, so the factory is used
    // only when no ChannelListViewModel exists there yet; later calls return the existing
    // instance.
    val viewModel: ChannelListViewModel =
        viewModel(ChannelListViewModel::class.java, factory = viewModelFactory)

    // The test tag lets UI tests locate this screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag("Stream_ChannelsScreen"),
        contentAlignment = Alignment.TopStart,
    ) {
        Scaffold(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize()
                    .background(ChatTheme.colors.appBackground),
                verticalArrangement = Arrangement.Top
            ) {
                // The header and the list share this view model, so a query set by the header
                // changes which channels the list shows.
                SearchHeader(viewModel)

                ChannelList(
                    modifier = Modifier.fillMaxSize(),
                    viewModel = viewModel,
                    onChannelClick = onChannelClick,
                    channelContent = { channelItem ->
                        val user by viewModel.user.collectAsState()
                        ChannelItem(
                            channelItem = channelItem,
                            user = user,
                            onChannelClick = onChannelClick,
                            onChannelLongClick = {},
                            userImageUrlBuilder = userImageUrlBuilder,
                        )
                    },
                )
            }
        }
    }
}

@Composable
private fun SearchHeader(viewModel: ChannelListViewModel) {
    // rememberSaveable restores the typed text after a configuration change, and the text starts
    // empty.
    var searchText by rememberSaveable { mutableStateOf("") }

    // A blank query clears the search instead of filtering channels
    val onSearch = {
        viewModel.setSearchQuery(
            if (searchText.isBlank()) SearchQuery.Empty else SearchQuery.Channels(searchText)
        )
    }

    // Keyed on searchText, the effect restarts on every text change and also runs on first
    // composition. With the initial empty text it sends SearchQuery.Empty, and each keystroke
    // sends a new query without debouncing.
    LaunchedEffect(searchText) {
        onSearch()
    }

    // The IME action re-sends the current query without changing it, so pressing the keyboard action
    // repeats the last search.
    searchFieldWithDefaults(
        modifier = Modifier.padding(DesignSystemTheme.dimensions.spacing.medium),
        placeholder = stringResource(R.string.chat_channel_search_placeholder),
        value = searchText,
        autoFocus = false,
        onValueChange = { textFieldValue -> searchText = textFieldValue.text },
        onClear = { searchText = "" },
        onImeAction = { onSearch() },
    )
}
