/*
 * Builds a StaticNavigationStateHolder from the injected use case, tracking manager and executor,
 * then starts loading as soon as the ViewModel is created.
 */
package com.calvinor.android.features.staticnavigation

import androidx.lifecycle.ViewModel
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.features.staticnavigation.domain.StaticNavigationUseCase
import com.calvinor.android.features.staticnavigation.presentation.StaticNavigationStateHolder
import java.util.concurrent.Executor

class StaticNavigationViewModel(
    staticNavigationUseCase: StaticNavigationUseCase,
    executor: Executor,
    trackingManager: TrackingManager
) : ViewModel() {
    /**
     * Declared before init, so it is built before the init block runs.
     */
    private val stateHolder = StaticNavigationStateHolder(staticNavigationUseCase, trackingManager, executor = executor)

    init {
        stateHolder.state
        // Runs once per ViewModel instance, so an activity recreated with the same ViewModel does
        // not load again.
        staticNavigationUseCase.load()
    }
}
