/*
 * Shows a bottom sheet listing the social networks a piece of content can be shared to, followed
 * by a share-to-all entry. It can start in two ways. createForShareableContent passes the resolved
 * networks as parcelable arguments, and onViewCreated builds the list from them at once.
 * createForContentId passes only an id, so onViewCreated shows loading, dispatches a Load action
 * for the authenticated user's organization and renders each SharerState through handleState. A
 * click checks the optional sharingPolicy against shareableContent and either switches the view
 * state or closes the sheet.
 */
package com.calvinor.android.features.garrilio.ui.selectsharer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.TrackingScreenData
import app.auth.AuthState
import app.base2.AsyncListAdapter
import app.base2.AsyncListItem
import res.R
import app.share.ShareableContent
import share.SocialNetwork
import advocacy.AdvocacyViewModel
import app.customer.SocialNetworkSetting
import sharer.SharerAction
import sharer.SharerState
import com.calvinor.android.widget.ThemedBorderlessButton
import utils.isAppAvailable
import coil.ImageLoader

class SelectSharerProviderBottomSheetFragment : Hilt_SelectSharerProviderBottomSheetFragment() {

    companion object Factory {

        /**
         * The arguments built here hold no networks, so onViewCreated takes the path that loads
         * the content by id.
         */
        fun createForContentId(contentId: String): SelectSharerProviderBottomSheetFragment {
            return SelectSharerProviderBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putString("arg:sharer_contentId", contentId)
                }
            }
        }

        /**
         * Converts each resolved network to its parcelable form, so the list can be built without
         * loading anything.
         */
        fun createForShareableContent(shareableContent: ShareableContent): SelectSharerProviderBottomSheetFragment {
            return SelectSharerProviderBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(
                        "arg:shareable_content",
                        shareableContent.resolvedSocialNetworks.map { net ->
                            ResolvedSocialNetworkData(net.socialNetworkId, net.sharingEnabled)
                        }.toCollection(ArrayList())
                    )
                }
            }
        }

        /**
         * Maps view model states onto statefulView. Loading sets 4. Error sets 3 and shows the
         * state's message. Success stores the content and rebuilds the adapter items.
         */
        private fun handleState(
            fragment: SelectSharerProviderBottomSheetFragment,
            adapter: AsyncListAdapter,
            state: SharerState
        ) {
            when (state) {
                is SharerState.Loading -> {
                    fragment.statefulView.setState(4)
                }
                is SharerState.Error -> {
                    fragment.statefulView.setState(3)
                    fragment.statefulView.customErrorView
                        .requireViewById<TextView>(R.id.action_retry_message_text)
                        .text = state.message
                }
                is SharerState.Success -> {
                    // Stored so that onSharerClicked can check the policy against the loaded
                    // content.
                    fragment.shareableContent = state.content
                    val resolvedSocialNetworks = state.content.resolvedSocialNetworks.map { net ->
                        ResolvedSocialNetworkData(net.socialNetworkId, net.sharingEnabled)
                    }
                    val sharerList = fragment.buildSharerList(resolvedSocialNetworks)
                    // buildSharerList always appends the share-all item, so this list is never
                    // empty and state 1 is chosen.
                    when {
                        sharerList.any() -> fragment.statefulView.setState(1)
                        else -> fragment.statefulView.setState(2)
                    }
                    adapter.items = sharerList
                }
            }
        }

        /**
         * Wired to the retry button in setupErrorView. The repeated load reports back through the
         * same state observer.
         */
        private fun onRetryClicked(fragment: SelectSharerProviderBottomSheetFragment, @Suppress("UNUSED_PARAMETER") view: View) {
            fragment.viewModel.dispatch(SharerAction.Retry)
        }

        private fun onSharerClicked(
            fragment: SelectSharerProviderBottomSheetFragment,
            item: AsyncListItem,
            @Suppress("UNUSED_PARAMETER") view: View
        ) {

            // A click is permitted only when content is present and a sharingPolicy exists. A null
            // policy counts as refusal.
            val content = fragment.shareableContent
            val userMayShare = if (content != null) {
                if (item.id == R.id.share_all) {
                    fragment.sharingPolicy?.canShareAll(content) ?: false
                } else {
                    // Social network items use the hash of the network value as their id
                    val socialNetwork = SocialNetwork.values().first { net ->
                        net.id.hashCode() == item.id
                    }
                    // The lookup above throws NoSuchElementException if no network id hashes to
                    // the clicked item's id.
                    fragment.sharingPolicy?.canShareTo(content, socialNetwork.id) ?: false
                }
            } else {
                false
            }
            // A permitted click moves the view to state 4. A refusal, or missing content, closes
            // the sheet.
            if (userMayShare) {
                fragment.statefulView.setState(4)
            } else {
                fragment.close()
            }
        }
    }

    lateinit var trackingManager: AnalyticsListener

    lateinit var configuration: ImageLoader

    /**
     * Set by handleState on Success. On the parcelable-arguments path it stays null, so every
     * click there closes the sheet.
     */
    var shareableContent: ShareableContent? = null

    /**
     * Networks read from the createForShareableContent argument. Null means the content has to be
     * loaded by id.
     */
    private var shareableItems: ArrayList<ResolvedSocialNetworkData>? = null

    /**
     * Assigned from outside. While it is null, every sharer click closes the sheet.
     */
    var sharingPolicy: SharingPolicy? = null

    private val trackingScreen = TrackingScreenData("social_network_picker")

    interface SharingPolicy {
        fun canShareTo(shareableContent: ShareableContent, socialNetworkId: String):Boolean
        fun canShareAll(shareableContent: ShareableContent):Boolean
    }

    private val viewModel: AdvocacyViewModel by viewModels()


    /**
     * Reports the picker screen to analytics each time the fragment's menu becomes visible.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            trackingManager.onScreen(AnalyticsEvent2.GarriLioSocialNetworkPicker)
        }
    }

    /**
     * A network qualifies when the organization has an active, supported setting with its id and
     * the content enables sharing to it. Instagram is the exception when the content is a
     * MediaList: it qualifies only if its app is installed. Each item id is the hash of the
     * network id, and onSharerClicked reverses this by hashing every network.
     */
    private fun buildSharerList(resolvedSocialNetworks: List<ResolvedSocialNetworkData>): List<AsyncListItem> {
        // Settings come from the authenticated owner's organization. When the user is not
        // authenticated the list is empty, so only Instagram for a MediaList can still pass.
        val orgSocialSettings = (accountManager.getAuthState() as? AuthState.Authenticated)?.owner?.organizationInfo
            ?.socialNetworkSettings.orEmpty().filterIsInstance<SocialNetworkSetting>()

        val socialSettings = SocialNetwork.values().filter { social ->
            if (social.id == SocialNetwork.INSTAGRAM.id && shareableContent is ShareableContent.MediaList) {
                isAppAvailable(context, resources.getString(R.string.instagram_package))
            } else {

                val isSupportedByOrg = orgSocialSettings.any { socialForOrg ->
                    socialForOrg.isSocialNetworkActive()
                            && socialForOrg.isSupported()
                            && socialForOrg.getSocialNetworkId() == social.id
                }

                val isSupportedBySocialInContent = resolvedSocialNetworks.any {
                    it.socialNetworkId == social.id && it.sharingEnabled
                }
                isSupportedByOrg && isSupportedBySocialInContent
            }
        }.map { social ->
            AsyncListItem(
                id = social.id.hashCode(),
                icon = social.iconRes,
                label = social.labelRes,
                subtitle = null
            )
        }

        val actionShareAll: AsyncListItem = AsyncListItem(
            id = R.id.share_all,
            icon = R.drawable.ic_more_horiz,
            label = R.string.share_to_all,
            subtitle = null
        )
        return socialSettings.toMutableList().apply {
            add(actionShareAll)
        }.toList()
    }

    /**
     * Installs the empty and error layouts and hooks up the retry button. It is called only on the
     * load-by-id path.
     */
    private fun setupErrorView() {
        statefulView.apply {
            setCustomEmptyView(R.layout.share_sharers_no_result)
            setCustomErrorView(R.layout.share_sharers_error)
            customErrorView.requireViewById<ThemedBorderlessButton>(R.id.action_retry)
                .setOnClickListener { onRetryClicked(this@SelectSharerProviderBottomSheetFragment, it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = listAdapter
        adapter.itemClickListener = object : AsyncListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, item: AsyncListItem) {
                onSharerClicked(this@SelectSharerProviderBottomSheetFragment, item, view)
            }
        }

        // The presence of this argument picks the path: build the list directly from it, or load
        // the content by id.
        shareableItems = requireArguments().getParcelableArrayList("arg:shareable_content")
        if (shareableItems != null) {
            adapter.items = buildSharerList(requireNotNull(shareableItems))
        } else {
            setupErrorView()
            statefulView.setState(4)

            // Without an authenticated user nothing is dispatched or observed, so the view stays
            // in state 4.
            when (val auth = accountManager.getAuthState()) {
                is AuthState.Authenticated -> {
                    val organizationId = auth.owner.organizationInfo.id
                    // Throws if the sheet was not created through createForContentId.
                    val shareableContentId = requireArguments().getString("arg:sharer_contentId")
                        ?: throw IllegalArgumentException("Required value was null.")
                    viewModel.dispatch(
                        SharerAction.Load(
                            organizationId,
                            shareableContentId
                        )
                    )
                    // Observing with viewLifecycleOwner stops updates once the view is destroyed.
                    viewModel.state.observe(viewLifecycleOwner) { state ->
                        handleState(this, adapter, state)
                    }
                }
                else -> {
                }
            }
        }

    }
}
