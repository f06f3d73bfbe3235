/*
 * Moves the screen's navigation level through a fixed sequence. An OpenLevel action sets a
 * LevelTarget for the requested destination, OnOpenEntryHandled turns that target into Dismissed,
 * and Opened turns Dismissed into Finished(true). composerReducer handles the first two steps and
 * sendReducer the last, so both must receive the events for the sequence to finish, while
 * noOpReducer leaves state alone.
 */
package app.channel.reducers

import app.core.fn.Reducer
import enrollment.EnrollmentItemDetailsAction
import enrollment.EnrollmentItemDetailsEvent
import enrollment.EnrollmentItemDetailsState
import enrollment.NavigationLevel
import enrollment.DeepLinkTarget as OpenLevel

internal object ComposerReducer {
  /**
   * Returns the incoming state for every event.
   */
  val noOpReducer: Reducer<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent> =
      Reducer { state, _ -> state }

  /** Manages the open-level navigation lifecycle. */
  val composerReducer: Reducer<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent> =
      Reducer { state, action ->
        when {
          // The inner when is an expression, so each OpenLevel subtype needs its own branch; every
          // target keeps the id it was opened with, and WebLink also keeps its link and url.
          action is OpenLevel ->
            state.copy(
                level =
                    when (action) {
                      is OpenLevel.Content ->
                          NavigationLevel.LevelTarget.Content(action.contentId)
                      is OpenLevel.Community ->
                          NavigationLevel.LevelTarget.Community(action.communityId)
                      is OpenLevel.VideoPlaylist ->
                          NavigationLevel.LevelTarget.VideoPlaylist(action.playlistId)
                      is OpenLevel.WebLink ->
                          NavigationLevel.LevelTarget.WebLink(
                              resourceId = action.resourceId,
                              acmeWebLink = action.acmeWebLink,
                              url = action.url,
                          )
                    },
            )
          // A handled event with no pending target, such as one arriving after Dismissed, is
          // ignored.
          action is EnrollmentItemDetailsAction.OnOpenEntryHandled &&
              (state.level is NavigationLevel.LevelTarget) ->
            state.copy(level = NavigationLevel.Dismissed)
          else -> state
        }
      }

  /** Marks navigation as finished when opened after the level was dismissed. */
  val sendReducer: Reducer<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent> =
      Reducer { state, action ->
        when {
          // An Opened event that arrives before the target is dismissed changes nothing.
          action is EnrollmentItemDetailsAction.Opened &&
              state.level ==
                  NavigationLevel.Dismissed ->
            state.copy(level = NavigationLevel.Finished(true))
          else -> state
        }
      }
}
