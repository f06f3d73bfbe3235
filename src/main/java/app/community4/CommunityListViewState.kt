/*
 * Share control state: Data holds an enabled flag and share progress, and Empty means no control.
 */
package app.community4

import app.community.events.TaskOutcome

sealed class CommunityListViewState{

    data class Data(
        val isEnabled : Boolean,
        val loadingState : TaskOutcome
    ) : CommunityListViewState()

    object Empty : CommunityListViewState()
}
