/*
 * Editor commands: create a post, edit one by ID, or finish editing.
 */
package app.postedit

sealed class PostEditorAction {
    data class Create(val canChangeCommunity: Boolean) : PostEditorAction()
    data class Edit(val postId: String) : PostEditorAction()
    data class Finished(val fromUp: Boolean) : PostEditorAction()
}
