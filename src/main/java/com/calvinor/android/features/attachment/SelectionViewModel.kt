package com.calvinor.android.features.attachment

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.h0_2
import app.documents3.CartSelectedDocuments
import app.documents3.FileSelectionAction
import documents.MediaDocument

class SelectionViewModel : ViewModel() {

    private val store = h0_2<CartSelectedDocuments>()
    val state: LiveData<CartSelectedDocuments> = store

    /**
     * Keyed by document id and insertion-ordered. Selecting the same id again replaces the
     * document but keeps its original position, so there are no duplicates.
     */
    private val selections = linkedMapOf<String, MediaDocument>()

    fun dispatch(command: FileSelectionAction) {
        when (command) {
            is FileSelectionAction.Select -> {
                selections[command.document.id] = command.document
            }
            is FileSelectionAction.Unselect -> {
                selections.remove(command.document.id)
            }
            FileSelectionAction.Empty -> {
                selections.clear()
            }
        }

        // State is published after every command, even when nothing changed (unselecting an
        // unknown id, emptying an empty cart).
        store.q(CartSelectedDocuments(selections))
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return SelectionViewModel() as T
        }
    }
}
