/*
 * Merges seven LiveData inputs into one ExploreScreenState. Each observer stores the latest value
 * of its input in a field and then calls publish. publish rebuilds the whole state from all the
 * fields through ExploreScreenStateFactory. Nothing is emitted until stateLiveData has delivered a
 * state. After that, the other inputs are passed as they stand, still null if they have not
 * arrived yet.
 */
package app.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.auth.AuthState
import app.auth.Owner
import app.customer.HighlightableFeatureWithState
import app.customer.MobileConfiguration
import app.state6.ExploreState
import app.navigation7.ContentRequest
import app.navigation7.ContentRequest.ContentRequestIgnored

internal class ExploreStateMediator(
        ownerLiveData: LiveData<AuthState>,
        mobileConfigurationLiveData: LiveData<MobileConfiguration?>,
        mobileNavigationLiveData: LiveData<ContentRequest?>,
        highlightableFeatureLiveData: LiveData<List<HighlightableFeatureWithState>>,
        siteListLiveData: LiveData<List<*>>,
        instanceListLiveData: LiveData<List<*>>,
        stateLiveData: LiveData<ExploreState>,
) : MediatorLiveData<ExploreScreenState>() {

    /**
     * Null until the first screen state arrives, and publish returns early while it is null.
     */
    private var screenState: ExploreState? = null
    /**
     * Holds the owner only while signed in; any other AuthState sets it back to null.
     */
    private var contentState: Owner? = null
    private var mobileConfiguration: MobileConfiguration? = null
    /**
     * Keeps only a ContentRequestIgnored; any other request, or null, clears it.
     */
    private var mobileNavigationRootNode: ContentRequestIgnored? = null
    private var highlightableFeatures: List<HighlightableFeatureWithState>? = null
    private var siteList: List<*>? = null
    private var instanceList: List<*>? = null

    /**
     * Every source leads to the same full rebuild, so the order of these addSource calls gives no
     * input priority over another.
     */
    init {
        addSource(ownerLiveData, Observer(::updateContent))
        addSource(mobileConfigurationLiveData, Observer(::updateConfiguration))
        addSource(mobileNavigationLiveData, Observer(::updateNavigationRootNode))
        addSource(
            highlightableFeatureLiveData,
            Observer(::updateHighlightableFeatures)
        )

        addSource(stateLiveData, Observer(::updateScreenState))
        addSource(siteListLiveData, Observer(::updateSiteList))
        addSource(instanceListLiveData, Observer(::updateInstanceList))
    }

    private fun updateContent(authState: AuthState) {
        this.contentState = (authState as? AuthState.Authenticated)?.owner
        publish()
    }

    private fun updateConfiguration(configuration: MobileConfiguration?) {
        this.mobileConfiguration = configuration
        publish()
    }

    private fun updateNavigationRootNode(request: ContentRequest?) {
        this.mobileNavigationRootNode = request as? ContentRequestIgnored
        publish()
    }

    private fun updateHighlightableFeatures(features: List<HighlightableFeatureWithState>) {
        this.highlightableFeatures = features
        publish()
    }

    private fun updateScreenState(state: ExploreState) {
        this.screenState = state
        publish()
    }

    private fun updateSiteList(sites: List<*>) {
        this.siteList = sites
        publish()
    }

    private fun updateInstanceList(instances: List<*>) {
        this.instanceList = instances
        publish()
    }

    /**
     * Each call emits a complete new value. For example, a new site list re-emits with the
     * configuration, owner and nodes unchanged.
     */
    private fun publish() {
        val state = screenState ?: return
        value = ExploreScreenStateFactory.create(
            state = state,
            owner = contentState,
            siteList = siteList,
            instanceList = instanceList,
            mobileConfiguration = mobileConfiguration,
            rootNode = mobileNavigationRootNode,
            highlightable = highlightableFeatures
        )
    }
}
