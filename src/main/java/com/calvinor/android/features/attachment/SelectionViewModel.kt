/*
 * Holds the files chosen by the user, keyed by file id in insertion order, and publishes them as
 * CartSelectedDocuments after every command.
 */
package com.calvinor.android.features.attachment

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import app.documents3.CartSelectedDocuments
import app.documents3.FileSelectionAction
import app.documents3.LocalizedDocument

class SelectionViewModel : ViewModel() {

    private val store = MutableLiveData<CartSelectedDocuments>()
    val state: LiveData<CartSelectedDocuments> = store

    /**
     * Selecting an id already present replaces the file but keeps its first position, since a
     * LinkedHashMap keeps insertion order; unselecting an absent id changes nothing.
     */
    private val selections = linkedMapOf<String, LocalizedDocument.FileDocument>()

    fun dispatch(command: FileSelectionAction) {
        when (command) {
            is FileSelectionAction.Select -> {
                selections[command.file.id] = command.file
            }
            is FileSelectionAction.Unselect -> {
                selections.remove(command.file.id)
            }
            FileSelectionAction.Empty -> {
                selections.clear()
            }
        }

        // Assigning value requires the main thread; the state is published even when the command
        // changed nothing.
        store.value = CartSelectedDocuments(selections)
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SelectionViewModel() as T
        }
    }
}
