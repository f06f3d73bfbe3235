package advocacy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sharer.SharerAction
import sharer.SharerState

/**
 * The network picker's view model (the component builds it over the advocacy repository alone):
 * loads the shareable content of a content, and loads it again on Retry.
 */
class AdvocacyViewModel(private val advocacyRepository: SocialAdvocacyUseCase) : ViewModel() {

    private val mutableState = MutableLiveData<SharerState>()
    private var lastLoad: SharerAction.Load? = null

    val state: LiveData<SharerState> get() = mutableState

    fun dispatch(action: SharerAction) {
        val load = when (action) {
            is SharerAction.Load -> action
            SharerAction.Retry -> lastLoad ?: return
        }
        lastLoad = load
        mutableState.value = SharerState.Loading
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                advocacyRepository.getShareableContent(load.organizationId, load.shareableContentId)
            }
            mutableState.value = result.fold({ SharerState.Success(it) }, { SharerState.Error(it.message.orEmpty()) })
        }
    }
}
