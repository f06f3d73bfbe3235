/*
 * Merges seven LiveData sources into one stream of UI HomeState. Each source callback stores its
 * latest value in a field and then rebuilds the whole state through toHomeState, so every emission
 * reflects the newest value of every input. Nothing is emitted until the store state has arrived
 * at least once. Other inputs that are still null make the conversion return Empty.
 */
package com.calvinor.android.features.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.auth.AuthState
import app.auth.Owner
import app.content.stream.ContentStreamRepository
import app.customer.Branding
import app.customer.HighlightableFeatureWithState
import app.hometab.DeepLinkResolver
import app.instance2.Instance
import notification.usecase.NotificationUseCaseFactory

internal class HomeViewModel(
    ownerLiveData: LiveData<AuthState>,
    stateLiveData: LiveData<app.home.HomeState>,
    siteListLiveData: LiveData<List<Instance>>,
    instanceListLiveData: LiveData<List<Instance>>,
    brandingUseCase: ContentStreamRepository,
    highlightableFeatureLiveData: LiveData<List<HighlightableFeatureWithState>>,
    notificationUseCase: NotificationUseCaseFactory,
    private val urlToTabConverter: DeepLinkResolver
) : MediatorLiveData<HomeState>() {

    /**
     * Latest store state; it gates emission, while the remaining fields may stay null and are
     * passed through as-is.
     */
    private var state: app.home.HomeState? = null
    private var owner: Owner? = null
    private var branding: Branding? = null
    private var siteList: List<Instance>? = null
    private var instanceList: List<Instance>? = null
    private var highlightedFeatures: List<HighlightableFeatureWithState>? = null
    private var unreadNotifications: String? = null

    /**
     * As with any MediatorLiveData, these callbacks run only while this object has active
     * observers, and every one of them triggers a full rebuild.
     */
    init {
        addSource(ownerLiveData) { onOwnerChanged(it) }
        addSource(stateLiveData) { onStateChanged(it) }
        addSource(highlightableFeatureLiveData) { onHighlightedFeaturesChanged(it) }
        addSource(notificationUseCase.cursorLiveData) { onNotificationsChanged(it) }
        addSource(brandingUseCase.result) { onBrandingChanged(it) }
        addSource(siteListLiveData) { onSiteListChanged(it) }
        addSource(instanceListLiveData) { onInstanceListChanged(it) }
    }

    private fun onOwnerChanged(authState: AuthState?) {
        // Any state other than Authenticated, including a null value, clears the owner, which
        // makes the next emission Empty.
        owner = (authState as? AuthState.Authenticated)?.owner
        emitState()
    }

    private fun onStateChanged(state: app.home.HomeState?) {
        this.state = state
        emitState()
    }

    private fun onHighlightedFeaturesChanged(list: List<HighlightableFeatureWithState>?) {
        highlightedFeatures = list
        emitState()
    }

    private fun onNotificationsChanged(value: String?) {
        unreadNotifications = value
        emitState()
    }

    private fun onBrandingChanged(value: Branding?) {
        branding = value
        emitState()
    }

    private fun onSiteListChanged(list: List<Instance>?) {
        siteList = list
        emitState()
    }

    private fun onInstanceListChanged(list: List<Instance>?) {
        instanceList = list
        emitState()
    }

    private fun emitState() {
        // Until the store state has arrived, input changes are only recorded and no value is set.
        val s = state ?: return
        value = s.toHomeState(
            owner,
            branding,
            siteList,
            instanceList,
            highlightedFeatures,
            unreadNotifications,
            urlToTabConverter
        )
    }

}
