package app.video.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.media3.common.Player
import app.chat.mapper.ScreenEvent
import app.feed2.LifecycleEvent
import app.lifecycle.events.LifecycleEvent.OnLifecycleChanged
import app.player.state.Action
import app.player.state.PlayerEvent
import app.player.state.VideoDetailsState
import app.store3.Store

/**
 * The video details screen's view model, in the form of `video.VideoViewModel`: the activity's
 * player events go to the details store, and [screenState] is the screen's events built from the
 * store's states (`app.chat.mapper.PictureInPictureViewModel` over `app.player.state.VideoDetailsStore`).
 * [player] is the store's player (its `PlayerController.player`), which the screen's views show.
 */
class VideoDetailsViewModel(
    private val store: Store<VideoDetailsState, Action>,
    val screenState: LiveData<ScreenEvent>,
    val player: Player,
) : ViewModel() {

    fun dispatchCommand(command: PlayerEvent) {
        store.dispatch(command)
    }

    /** The screen's lifecycle, which the store's playback and orientation middlewares follow. */
    fun onLifecycleEvent(event: LifecycleEvent) {
        store.dispatchShared(OnLifecycleChanged(event))
    }
}
