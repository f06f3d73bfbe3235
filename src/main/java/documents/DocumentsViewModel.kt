package documents

import androidx.lifecycle.ViewModel

/**
 * The view model of a space's document library. The space details activity is injected with its
 * factory and hands it to its screen; nothing names more of it, as the library's store
 * (document.store.DocumentStore) and view state are off.
 */
class DocumentsViewModel : ViewModel() {

    interface AssistedFactory
}
