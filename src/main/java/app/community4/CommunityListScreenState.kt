/*
 * Holds one immutable snapshot of the community list screen and gives it value semantics by hand,
 * the way a data class would. Equality, hashing and the string form all cover every field,
 * including the private canShare. Two snapshots with the same contents therefore compare equal.
 */
package app.community4

import app.community.events.ContentQuery
import app.community.events.FollowingTaskState
import app.store3.SimpleLoadingState

internal class CommunityListScreenState(
  public val level: CommunityAction,
  public val selectedTab: ContentQuery,
  public val followingStates: Map<String, FollowingTaskState>,
  public val searchQueryField: String?,
  public val dataState: CommunitiesState,
  public val refreshState: SimpleLoadingState,
  public val loadMoreState: SimpleLoadingState,
  public val shareState: CommunityListViewState,
  private val canShare: Boolean,
  public val isBlockInteraction: Boolean,
) {

  /**
   * Checks fields in declaration order and stops at the first mismatch; canShare is included, so
   * two snapshots that differ only in a value callers cannot read still count as unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CommunityListScreenState) return false

    if (level != other.level) return false
    if (selectedTab != other.selectedTab) return false
    if (followingStates != other.followingStates) return false
    if (searchQueryField != other.searchQueryField) return false
    if (dataState != other.dataState) return false
    if (refreshState != other.refreshState) return false
    if (loadMoreState != other.loadMoreState) return false
    if (shareState != other.shareState) return false
    if (canShare != other.canShare) return false
    if (isBlockInteraction != other.isBlockInteraction) return false

    return true
  }

  /**
   * Uses the standard 31-multiplier chain over the same fields as equals, which keeps the two
   * consistent; a null searchQueryField adds 0, and overflow wraps silently as Int arithmetic
   * does. A field added to equals must also be added here.
   */
  override fun hashCode(): Int {
    var result = level.hashCode()
    result = 31 * result + selectedTab.hashCode()
    result = 31 * result + followingStates.hashCode()
    result = 31 * result + (searchQueryField?.hashCode() ?: 0)
    result = 31 * result + dataState.hashCode()
    result = 31 * result + refreshState.hashCode()
    result = 31 * result + loadMoreState.hashCode()
    result = 31 * result + shareState.hashCode()
    result = 31 * result + canShare.hashCode()
    result = 31 * result + isBlockInteraction.hashCode()
    return result
  }

  override fun toString(): String {
    // isBlockInteraction is printed under the label blockInteraction, so logs do not match the
    // property name.
    return "CommunityListScreenState(level=$level, selectedTab=$selectedTab, followingStates=$followingStates, searchQueryField=$searchQueryField, dataState=$dataState, refreshState=$refreshState, loadMoreState=$loadMoreState, shareState=$shareState, canShare=$canShare, blockInteraction=$isBlockInteraction)"
  }
}
