package app.shared.community

import androidx.compose.runtime.Composable
import app.screen2.DetailsState
import app.screen2.NavigationState
import app.zaltatra.PostScreenAction

/** What the screen's handlers send their actions to. */
interface PostScreenActionHandler {
    fun dispatch(command: PostScreenAction)
}

/** The shared communities list as its screen sees it: the state to draw and where actions go. */
interface PostSharedCommunitiesListScope : PostScreenActionHandler {
    fun getState(): DetailsState
}

/** Opens the screen that the state asks for (a community's space or a sharer's profile). */
@Composable
fun PostSharedCommunitiesListContent(scope: PostSharedCommunitiesListScope, state: NavigationState) {
    scope.HandleNavigation(state)
}
