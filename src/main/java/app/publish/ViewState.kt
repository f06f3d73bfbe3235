/*
 * Screen states for the post editor: an error message, a loaded editor with per-attachment flags
 * and upload display, nothing to show, or closed.
 */
package app.publish

import app.auth.AuthState
import app.community.Community
import app.postedit.DialogState
import app.postedit.PostErrorState
import app.postedit.SavePostData
import app.postedit.UserListState
import app.ui.state.UiContent
import app.util3.ErrorMessage

internal sealed class ViewState

{

	data class Error(val error: ErrorMessage) : ViewState()

	// Every attachment flag here already includes isPostEditable, and uiLink is null when the post
	// has no link.
	data class Data(val ownerState: AuthState, val community: Community, val postData: SavePostData, val isCommunityChangeEnabled: Boolean, val isPostEditable: Boolean, val isLinkEnabled: Boolean, val isImagesEnabled: Boolean, val isVideoEnabled: Boolean, val isFileEnabled: Boolean, val publishState: PostErrorState, val blockBackAndUp: Boolean, val shouldShowMention: Boolean, val mentionState: UserListState, val uiLink: UiContent?, val videoMenuState: DialogState) : ViewState()

	object Empty : ViewState()

	// toViewState also returns Closed while the community or post data is still loading.
	object Closed : ViewState()

}
