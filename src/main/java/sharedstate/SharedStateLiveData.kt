package sharedstate

import androidx.lifecycle.MediatorLiveData
import contentcommand.ContentCommandHandler
import state.ContentState

/** The host's state of the legacy content screen, as its command handler keeps it. */
class SharedStateLiveData(handler: ContentCommandHandler) : MediatorLiveData<ContentState>() {
    init {
        addSource(handler.state) { value = it }
    }
}
