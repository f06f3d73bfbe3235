/*
 * Builds the explore screen's view model: an ExploreStore gets the executor and four use cases and
 * handles commands, while an ExploreStateMediator merges the owner, mobile configuration, static
 * navigation and highlightable features streams with the store's own state into one ExploreState
 * LiveData that the UI observes.
 */
package com.calvinor.android.features.explore

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.tracking.TrackingManager
import app.account2.OwnerUseCase
import com.calvinor.android.features.base.usecase.HighlightableFeatureUseCase
import com.calvinor.android.features.base.usecase.MobileConfigurationUseCase
import com.calvinor.android.features.explore.store.ExploreCommand
import com.calvinor.android.features.explore.store.ExploreStore
import com.calvinor.android.features.staticnavigation.usecase.StaticNavigationUseCase
import java.util.concurrent.Executor

class ExploreViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    mobileConfigurationUseCase: MobileConfigurationUseCase,
    staticNavigationUseCase: StaticNavigationUseCase,
    highlightableFeatureUseCase: HighlightableFeatureUseCase,
    trackingManager: TrackingManager
) : ViewModel() {

    /**
     * Declared before state on purpose: property initializers run top to bottom, so store.state
     * must already exist when the mediator below reads it.
     */
    private val store = ExploreStore(
        executor = executor,
        mobileConfigurationUseCase = mobileConfigurationUseCase,
        staticNavigationUseCase = staticNavigationUseCase,
        highlightableFeatureUseCase = highlightableFeatureUseCase,
        trackingManager = trackingManager
    )

    val state: LiveData<ExploreState> = ExploreStateMediator(
        owner = ownerUseCase.owner(),
        mobileConfigurationLiveData = mobileConfigurationUseCase.configuration(),
        staticNavigationLiveData = staticNavigationUseCase.navigation(),
        highlightableFeaturesLiveData = highlightableFeatureUseCase.features(),
        stateLiveData = store.state
    )

    /**
     * Forwards each command to the store unchanged; any result reaches the UI only through state.
     */
    fun dispatch(command: ExploreCommand) = store.handle(command)
}
