/*
 * Keeps a back stack of folders for a file explorer and publishes the current folder with its
 * history as FileExplorerViewState, along with an action for the screen. NavigateTo pushes the
 * current folder onto a copy of the history and opens the new one. Finish pops the most recent
 * folder back into place. Restore replaces the whole state, and Close clears the pending action.
 */
package app.documentlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.documents3.ExplorerAction
import app.documents3.FileExplorerFolder as FileExplorerLink
import app.documents3.FileExplorerViewState
import app.documents3.ViewEffect
import app.helpers.SimpleDeque as FolderStack
import java.util.ArrayDeque

internal class HistoryViewModel : ViewModel() {

    private val stateLiveData = MutableLiveData<FileExplorerViewState>()
    /**
     * Mirrors the posted state, because dispatch reads from it before postValue reaches
     * stateLiveData.
     */
    private var state = FileExplorerViewState()
    private val eventLiveData = MutableLiveData<ExplorerAction?>()

    private fun setState(state: FileExplorerViewState) {
        this.state = state
        stateLiveData.postValue(state)
    }

    fun getEvents(): LiveData<ExplorerAction?> {
        return eventLiveData
    }

    fun getState(): LiveData<FileExplorerViewState> {
        return stateLiveData
    }

    fun dispatch(event: ViewEffect) {
        when (event) {
            ViewEffect.Close -> {
                // These event writes use setValue, so dispatch must run on the main thread.
                eventLiveData.value = null
            }
            ViewEffect.Finish -> {
                // Copies the history, so the previous state's stack is not changed.
                val folders = ArrayDeque<FileExplorerLink>(state.previousFolders)

                // poll takes the most recently pushed folder. It returns null on an empty history,
                // which leaves no current folder.
                val folder = folders.poll()

                val folderStack = FolderStack(folders)

                setState(FileExplorerViewState(folder, folderStack))

                eventLiveData.value = ExplorerAction.Empty
            }
            is ViewEffect.NavigateTo -> {
                val folders = ArrayDeque<FileExplorerLink>(state.previousFolders)

                if (state.currentFolder != null) {
                    // push adds at the head, so poll in Finish returns folders in reverse order of
                    // navigation.
                    folders.push(state.currentFolder!!)
                }

                val folderStack = FolderStack(folders)

                setState(FileExplorerViewState(event.fileExplorerFolder, folderStack))

                eventLiveData.value = ExplorerAction.NavigateTo(event.fileExplorerFolder)
            }
            is ViewEffect.Restore -> {
                setState(event.viewState)
            }
        }
    }
}
