/*
 * Dispatches a refresh request for the space to the view model.
 */
package space.details.ui

import app.events.FeedIntent
import spacedetails.SpaceDetailsViewModel

private suspend fun LaunchedEffectBlock(viewModel: SpaceDetailsViewModel) {
    viewModel.dispatch(FeedIntent.RequestSpaceRefresh)
}
