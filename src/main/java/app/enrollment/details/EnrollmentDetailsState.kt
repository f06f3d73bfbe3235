/*
 * Holds the immutable UI state for the enrollment details screen. It covers the owning account,
 * title visibility, description expansion and the selected enrollment. It also holds the screen
 * and navigation content states, the paging cursor and item list, and three separate loading
 * states. Each update goes through copy, so a change always yields a new instance. The owner and
 * title updaters return that copy typed as their narrower interface.
 */
package app.enrollment.details

import app.auth.AuthState
import app.journey.Enrollment
import app.journey.EnrollmentSelector
import app.event2.OwnerStateUpdater
import app.store3.SimpleLoadingState
import app.store3.UiState
import titlevisibility.VisibilityToggle

/**
 * Every parameter has a default, so calling EnrollmentDetailsState() with no arguments gives the
 * all-idle starting state used by the store.
 */
data class EnrollmentDetailsState internal constructor(

  override val owner: AuthState? = null,

  override val navShouldShowTitle: Boolean = false,

  val descriptionExpandState: DescriptionExpandState = DescriptionExpandState.COLLAPSED,

  val enrollmentIdentifier: EnrollmentSelector? = null,

  val screenLevel: ContentState = ContentState.Idle,

  val navigationLevel: ContentDetailsPresenter = ContentDetailsPresenter.Idle,

  val cursor: String? = null,

  val hasMore: Boolean? = null,

  val journey: Enrollment? = null,

  val enrollmentItemList: List<EnrollmentItem>? = null,

  val infoLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
  val initialResourcesLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
  val moreResourcesLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,

  ) : UiState, OwnerStateUpdater, VisibilityToggle {
  /**
   * Returns a copy with only owner replaced; the receiver itself is left unchanged.
   */
  override fun updateOwner(owner: AuthState?): OwnerStateUpdater {
    return copy(owner = owner)
  }

  /**
   * Same copy-based update for the title flag, returned as VisibilityToggle.
   */
  override fun updateNavShouldShowTitle(showTitle: Boolean): VisibilityToggle {
    return copy(navShouldShowTitle = showTitle)
  }

  /**
   * Prints one field per line, with trimMargin stripping each line up to its leading '|'; two
   * labels differ from the property names: owner prints as ownerState and infoLoadingState as
   * initialInfoLoadingState.
   */
  override fun toString(): String {
    return """
    |EnrollmentDetailsState [
    |ownerState: ${owner}
    |navShouldShowTitle: $navShouldShowTitle
    |descriptionExpandState: $descriptionExpandState
    |enrollmentIdentifier: $enrollmentIdentifier
    |screenLevel: $screenLevel
    |navigationLevel: $navigationLevel
    |cursor: $cursor
    |hasMore: ${hasMore}
    |journey: $journey
    |enrollmentItemList: $enrollmentItemList
    |initialInfoLoadingState: $infoLoadingState
    |initialResourcesLoadingState: $initialResourcesLoadingState
    |moreResourcesLoadingState: $moreResourcesLoadingState
    |]
    """.trimMargin()
  }
}
