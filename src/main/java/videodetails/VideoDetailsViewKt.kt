/*
 * renderVideoDetails lays out the screen by the ScreenState subtype: the player alone in
 * fullscreen, a generic error view, or the player above a lazy list of optional sections.
 * showVideoPip draws only the player. Both reach the private Player, which takes the player from
 * the VideoDetailsViewModel of the current ViewModelStoreOwner. Under one owner, the landing page,
 * fullscreen and picture-in-picture therefore drive the same player instance.
 */
package videodetails

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.mapper.PictureInPictureScreenState
import app.chat.mapper.ScreenState
import app.text.resolve
import app.topbar.TopNavigation
import app.ui.error.GenericView
import app.video.details.VideoDetailsViewModel
import app.video.details.VideoPlayerView
import app.video.ui.UiVideoPlayerState
import ui.resourceitem.drawResourceItem

/**
 * The video details screen: the player, then the video's title, details, chapters and playlist;
 * the player alone in fullscreen. The player is the one that the screen's view model plays.
 */
@Composable
fun renderVideoDetails(screenState: ScreenState) {
    // The context resolves text resources and the computed date, view, count and duration strings.
    val context = LocalContext.current
    Column(Modifier.fillMaxSize()) {
        // The top navigation is drawn above every state that carries one, the error view included.
        screenState.uiTopNavigation?.let { TopNavigation(uiTopNavigation = it) }
        when (screenState) {
            is ScreenState.Fullscreen -> screenState.uiPlayer?.let { Player(it, Modifier.fillMaxSize()) }
            is ScreenState.Error -> GenericView(uiGeneric = screenState.errorState)
            is ScreenState.LandingPage -> {
                // The height follows from the width and the video's ratio; a 16 by 9 video gives
                // 16f / 9, about 1.78, so a 360-wide player is about 202 high.
                screenState.uiPlayer?.let { Player(it, Modifier.fillMaxWidth().aspectRatio(it.aspectRatio.width.toFloat() / it.aspectRatio.height)) }
                // Each section is added only when its state is non-null, so a missing section
                // leaves no empty item.
                LazyColumn {
                    screenState.uiVideosHeader?.let { title ->
                        item {
                            Text(title.title.resolve(context), fontWeight = FontWeight.Bold)
                            Text(title.computeDateAndViews(context))
                        }
                    }
                    screenState.uiVideoDetails?.let { details ->
                        item {
                            details.header?.let { drawResourceItem(uiResourceItem = it) }
                            details.message?.let { Text(it.resolve(context)) }
                        }
                    }
                    screenState.uiChapter?.let { chapter ->
                        item { Text(chapter.title.resolve(context), fontWeight = FontWeight.Bold) }
                        // Each chapter row shows its start time, two spaces and its title, and a
                        // tap runs the chapter's action. The selected chapter is bold, and the
                        // others use the default weight because the weight is null.
                        items(chapter.items) { item ->
                            Text(
                                "${item.chapterStartTime}  ${item.title}",
                                Modifier.fillMaxWidth().clickable { item.action() },
                                fontWeight = if (item.isSelected) FontWeight.Bold else null,
                            )
                        }
                    }
                    screenState.uiPlaylist?.let { playlist ->
                        item {
                            Text(playlist.header.title.resolve(context), fontWeight = FontWeight.Bold)
                            Text(playlist.header.computedCountAndDuration(context))
                        }
                        // Playlist rows follow the chapter rows' rules: a tap runs the video's
                        // action, and the selected video is bold.
                        items(playlist.items) { video ->
                            Text(
                                video.title.resolve(context),
                                Modifier.fillMaxWidth().clickable { video.action() },
                                fontWeight = if (video.isSelected) FontWeight.Bold else null,
                            )
                        }
                    }
                }
            }
        }
    }
}

/** The picture-in-picture window: the player alone. */
@Composable
fun showVideoPip(screenState: PictureInPictureScreenState) {
    // A null player draws nothing in the window.
    screenState.uiPlayer?.let { Player(it, Modifier.fillMaxSize()) }
}

@Composable
private fun Player(uiPlayer: UiVideoPlayerState, modifier: Modifier) {
    // viewModel() returns the instance already held by the current owner, so every Player call
    // under that owner shares one player.
    VideoPlayerView(modifier = modifier, player = viewModel<VideoDetailsViewModel>().player, uiPlayer = uiPlayer)
}
