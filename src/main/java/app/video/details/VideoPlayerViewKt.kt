/*
 * Shows the video area for one UiVideoPlayerState: an error view, a loading spinner, or an
 * embedded Media3 PlayerView. While isControlsEnabled() returns true, KeepScreenOn holds the
 * screen-on flag on the Activity window and clears it when it leaves composition. In the Data
 * state, the AndroidView factory creates the PlayerView and stores it, and the control buttons it
 * finds by id, in remembered holders. LaunchedEffects then push the Player, click listeners,
 * visibility and playback options onto those views. A DisposableEffect empties most holders when
 * the branch leaves composition.
 */
package app.video.details

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.PlayerView
import androidx.media3.ui.R
import com.calvinor.android.features.video.screen.details.ExoPlayerImageButton
import com.calvinor.android.widget.setVisibleOrGone
import app.ui.error.GenericView
import app.di3.ViewIds
import androidx.media3.common.Player
import timber.log.Timber
import ui.theme.ColorSystem
import app.video.ui.UiVideoPlayerState

/**
 * Composable video player view.
 *
 * [uiPlayer] is a sealed class reprensenting the player state (loading, ready or error) allowing exhaustive when statements
 */
@Composable
internal fun VideoPlayerView(
    modifier: Modifier = Modifier,
    player: Player,
    playbackOptions: VideoPlaybackOptions = VideoPlaybackOptions(),
    uiPlayer: UiVideoPlayerState,
) {
    // The remember key is the current isControlsEnabled() result, so the derived state is rebuilt
    // each time that value flips.
    val isReady by remember(uiPlayer.isControlsEnabled()) {
        derivedStateOf { isPlayerReady(uiPlayer = uiPlayer) }
    }

    // When isReady turns false, KeepScreenOn leaves composition and its dispose step clears the
    // screen-on flag.
    if (isReady) {
        KeepScreenOn()
    }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        when (uiPlayer) {
            is UiVideoPlayerState.Error -> GenericView(
                uiGeneric = uiPlayer.errorState,
                colors = ColorSystem.light,
            )

            is UiVideoPlayerState.Loading -> CircularProgressIndicator(
                modifier = Modifier.size(36.dp),
                color = ColorSystem.customer.color3,
                strokeWidth = 4.dp,
            )

            is UiVideoPlayerState.Data -> {
                val context = LocalContext.current
                // These holders stay null until the AndroidView factory fills them; every effect
                // below uses ?. and does nothing for a holder that is still null.
                val playerView = remember { mutableStateOf<PlayerView?>(null) }
                val prevButton = remember { mutableStateOf<ExoPlayerImageButton?>(null) }
                val nextButton = remember { mutableStateOf<ExoPlayerImageButton?>(null) }
                val navigationButton = remember { mutableStateOf<ImageButton?>(null) }
                val fullscreenButton = remember { mutableStateOf<ImageButton?>(null) }
                val pipButton = remember { mutableStateOf<ImageButton?>(null) }

                // Attaches the given Player to the view, and runs again whenever a different
                // Player instance is passed in.
                LaunchedEffect(playerView, player) {
                    playerView.value?.player = player
                }

                // fullscreen, picture in picture, previous, next...
                LaunchedEffect(uiPlayer) {
                    // This effect restarts for each new uiPlayer value, so the listeners set here
                    // capture that instance and clicks call its current actions.
                    playerView.value?.player = player
                    playerView.value?.setFullscreenButtonClickListener(
                        uiPlayer.fullscreenAction?.let { action ->
                            PlayerView.FullscreenButtonClickListener { action() }
                        },
                    )
                    playerView.value?.setShowSubtitleButton(true)

                    fullscreenButton.value?.setVisibleOrGone(uiPlayer.fullscreenAction != null)

                    pipButton.value?.setVisibleOrGone(uiPlayer.pipAction != null)
                    pipButton.value?.setOnClickListener { uiPlayer.pipAction?.invoke() }

                    // Previous and next stay visible and are only enabled or disabled, while the
                    // fullscreen, pip and navigation buttons are shown or removed depending on
                    // whether their action is null.
                    prevButton.value?.applyEnabled(enabled = uiPlayer.prevAction != null)
                    prevButton.value?.setOnClickListener { uiPlayer.prevAction?.invoke() }

                    nextButton.value?.applyEnabled(enabled = uiPlayer.nextAction != null)
                    nextButton.value?.setOnClickListener { uiPlayer.nextAction?.invoke() }

                    navigationButton.value?.setVisibleOrGone(uiPlayer.navigationAction != null)
                    navigationButton.value?.setOnClickListener { uiPlayer.navigationAction?.invoke() }
                }

                // controller visibility and resize mode
                LaunchedEffect(playerView, playbackOptions) {
                    // The controller is used only when isAutoplay() returns true, and
                    // startPosition is applied as the view's resize mode.
                    playerView.value?.setUseController(playbackOptions.isAutoplay())
                    playerView.value?.resizeMode = playbackOptions.startPosition
                }

                AndroidView(
                    factory = {
                        PlayerView(context).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                            )

                            // The effects above reach the view only through this holder, so this
                            // assignment is what lets them configure it.
                            playerView.value = this

                            prevButton.value = findViewById(R.id.exo_prev)
                            nextButton.value = findViewById(R.id.exo_next)
                            fullscreenButton.value = findViewById(R.id.exo_fullscreen)
                            // The pip and navigation buttons are looked up with ids from ViewIds,
                            // while the others use Media3's exo_ ids.
                            pipButton.value = findViewById(ViewIds.pipButton)
                            navigationButton.value = findViewById(ViewIds.navigationButton)
                        }
                    },
                )

                // Keyed on Unit, so this cleanup runs only when the Data branch leaves
                // composition.
                DisposableEffect(Unit) {
                    onDispose {
                        playerView.value = null
                        prevButton.value = null
                        nextButton.value = null
                        fullscreenButton.value = null
                        navigationButton.value = null
                    }
                }
            }
        }
    }
}

@Composable
private fun KeepScreenOn() {
    val context = LocalContext.current
    // The cast requires the composition's context to be an Activity; any other context throws
    // ClassCastException here.
    val window = (context as Activity).window
    Timber.d("KeepScreenOn()")
    LaunchedEffect(Unit) {
        Timber.d("KeepScreenOn:enabled")
        // The flag is added once per entry into composition and stays set until the dispose step
        // below removes it.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
    DisposableEffect(Unit) {
        onDispose {
            Timber.d("KeepScreenOn:disabled")
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}

/**
 * A player counts as ready exactly when its controls are enabled.
 */
private fun isPlayerReady(uiPlayer: UiVideoPlayerState): Boolean {
    return uiPlayer.isControlsEnabled()
}
