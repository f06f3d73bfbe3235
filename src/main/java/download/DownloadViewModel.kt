package download

import androidx.lifecycle.MediatorLiveData
import app.contentdetails.ContentDetailsNativeState
import app.store3.Store

internal class DownloadViewModel(
    store: Store<ContentDetailsNativeState, *>
) : MediatorLiveData<DownloadAction>() {

    /**
     * The last state received from the store; null until the first emission.
     */
    private var contentState: ContentDetailsNativeState? = null

    init {
        val contentObserver: (ContentDetailsNativeState) -> Unit = { handleContentChange(it) }
        addSource(store.state, contentObserver)
    }

    private fun handleContentChange(contentState: ContentDetailsNativeState) {
        this.contentState = contentState
        emitDownloadAction()
    }

    private fun emitDownloadAction() {
        value = contentState?.let {
            toDownloadAction(it)
        }
    }
}
