package spacepage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.events.FeedIntent
import navigation.NavigationAction
import navigation.NavigationStore
import spaceactions.SpaceViewModelAction

/**
 * The space details activity's own view model. [state] is the space that the activity asked for, as the
 * space details' store opens it ([FeedIntent.Init]); [spaceDetailsSource] is the navigation store that
 * the space details' store hands back and up to in its full level, which close the space.
 */
class SpaceViewModel : ViewModel() {

    private val mutableState = MutableLiveData<SpacePage>()

    val state: LiveData<SpacePage> = mutableState

    val spaceDetailsSource: NavigationStore = object : NavigationStore {
        override fun execute(command: navigation.SearchChannelCommand) {
            if (command is NavigationAction) {
                mutableState.value = mutableState.value?.copy(isClosed = true)
            }
        }
    }

    fun dispatchAction(action: SpaceViewModelAction) {
        mutableState.value = when (action) {
            is SpaceViewModelAction.Load -> SpacePage(
                init = FeedIntent.Init(action.organizationId, action.spaceIdentifier, action.spaceTab),
                isImageRatioExperimentalEnabled = action.isImageRatioExperimentalEnabled,
            )
            // A new intent opens the space it names on the tab already shown.
            is SpaceViewModelAction.Refresh -> {
                val page = mutableState.value
                SpacePage(
                    init = FeedIntent.Init(action.organizationId, action.spaceIdentifier, page?.init?.spaceTab),
                    isImageRatioExperimentalEnabled = page?.isImageRatioExperimentalEnabled ?: false,
                )
            }
        }
    }
}

/**
 * The space that the screen shows: the store's [init], the image-ratio flag of its feeds, and whether
 * the space was closed from its navigation.
 */
data class SpacePage(
    val init: FeedIntent.Init,
    val isImageRatioExperimentalEnabled: Boolean,
    val isClosed: Boolean = false,
)
