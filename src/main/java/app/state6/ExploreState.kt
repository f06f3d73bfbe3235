package app.state6

import app.store3.SimpleLoadingState
import app.store3.UiState

/**
 * The explore screen's own state: how far the owner, the mobile configuration and the mobile
 * navigation have loaded, and which navigation nodes are opened (by node id). The explore
 * mediator reads it with the observed sources into the screen state.
 */
data class ExploreState(
    val ownerState: SimpleLoadingState = SimpleLoadingState.Idle,
    val mobileConfigurationState: SimpleLoadingState = SimpleLoadingState.Idle,
    val mobileNavigationState: SimpleLoadingState = SimpleLoadingState.Idle,
    val openedNodes: Map<String, Boolean> = emptyMap(),
) : UiState
