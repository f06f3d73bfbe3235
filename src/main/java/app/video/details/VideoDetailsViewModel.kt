package app.video.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.chat.mapper.ScreenEvent
import app.player.state.Action
import app.player.state.PlayerEvent
import app.player.state.VideoDetailsState
import app.store3.Store

/**
 * The video details screen's view model, in the form of `video.VideoViewModel`: the activity's
 * player events go to the details store, and [screenState] is the screen's events built from the
 * store's states (`app.chat.mapper.PictureInPictureViewModel` over `app.player.state.VideoDetailsStore`).
 */
class VideoDetailsViewModel(
    private val store: Store<VideoDetailsState, Action>,
    val screenState: LiveData<ScreenEvent>,
) : ViewModel() {

    fun dispatchCommand(command: PlayerEvent) {
        store.dispatch(command)
    }
}
