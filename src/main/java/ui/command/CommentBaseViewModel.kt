/*
 * Base view model for comment editing, in which the exposed state and the action dispatch share
 * the same store.
 */
package ui.command

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.account2.OwnerUseCase
import app.comments2.EditorAction
import app.comments2.SaveCommentStore
import comment.editor.CommentEditorViewModel
import comment.editor.EditorState

abstract class CommentBaseViewModel(ownerUseCase: OwnerUseCase, private val store: SaveCommentStore) : ViewModel() {
    /**
     * Built once per view model from the constructor's store and owner use case.
     */
    val state: LiveData<EditorState?> = CommentEditorViewModel(store, ownerUseCase)
    
    /**
     * Forwards actions straight to the shared store.
     */
    fun dispatch(action: app.comments2.EditorAction) {
        store.dispatch(action)
    }
}
