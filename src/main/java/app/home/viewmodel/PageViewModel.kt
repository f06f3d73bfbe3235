/*
 * Page ViewModel that forwards PageCommand values to a PageProcessor. It publishes a PageState
 * LiveData built from the processor's state and several repository streams. Commands go in through
 * dispatch, and results come back only through state.
 */
package app.home.viewmodel

import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.config.BookmarkFeature
import app.data.ContentField as BaseQuery
import java.util.concurrent.Executor
import app.feature3.HighlightableFeatureController
import app.feature3.MobileConfigRepository
import mobilenavigation.MobileNavigationInteractor
import app.account2.OwnerUseCase
import pagestate.PageCommand
import pagestate.PageProcessor
import app.player2.PlayVideoUseCase

public class PageViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    instanceUseCase: BaseQuery,
    mobileConfigurationUseCase: MobileConfigRepository,
    coreMobileConfigurationUseCase: BookmarkFeature,
    mobileNavigationUseCase: MobileNavigationInteractor,
    highlightableFeatureUseCase: HighlightableFeatureController,
    playVideoUseCase: PlayVideoUseCase,
    trackingManager: AnalyticsListener,
): ViewModel() {

    // The second constructor parameter keeps its default value.
    private val processor = PageProcessor(
        executor,
        scope = viewModelScope,
        mobileConfigurationUseCase = mobileConfigurationUseCase,
        coreMobileConfigurationUseCase = coreMobileConfigurationUseCase,
        mobileNavigationUseCase = mobileNavigationUseCase,
        highlightableFeatureUseCase = highlightableFeatureUseCase,
        ownerUseCase = ownerUseCase,
        trackingManager = trackingManager,
    )

    /**
     * Declared after processor because initializers run in order and processor.state is read here.
     * Only the video and instance flows are converted with asLiveData; the owner, configuration,
     * navigation and feature sources are passed on as returned. Unlike HomeViewModel, the owner
     * stream is not remapped to auth state.
     */
    public val state: LiveData<PageState> = PageStateLiveData(
        ownerUseCase.observeOwner(),
        mobileConfigurationUseCase.observeOwnerConfig(),
        mobileNavigationUseCase.observe(),
        highlightableFeatureUseCase.observeFeatures(),
        playVideoUseCase.observeVideoState().asLiveData(),
        instanceUseCase.observeInstances().asLiveData(),
        processor.state,
    )

    public fun dispatch(command: PageCommand) {
        processor.dispatch(command)
    }
}
