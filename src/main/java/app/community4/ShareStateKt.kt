/*
 * Turns a post permission, a loading outcome and a community list into the share section's view
 * state.
 */
package app.community4

import app.community.Community
import app.community.events.PostPermission
import app.community.events.TaskOutcome

public fun createShareState(
  loadingState: TaskOutcome,
  permission: PostPermission,
  communities: List<Community>,
): CommunityListViewState =
  buildShareState(loadingState, permission, communities)

/**
 * Only ShareWithCommunity produces Data, flagged true when the list is non-empty; any other
 * permission yields Empty, and loadingState is dropped.
 */
private fun buildShareState(
  loadingState: TaskOutcome,
  permission: PostPermission,
  communities: List<Community>,
): CommunityListViewState =
  when (permission) {
    is PostPermission.ShareWithCommunity -> CommunityListViewState.Data(communities.isNotEmpty(), loadingState)
    else -> CommunityListViewState.Empty
  }
