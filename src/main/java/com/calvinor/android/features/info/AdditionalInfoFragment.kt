/*
 * Builds an account and more-menu screen: a profile header above a list of menu entries, with a
 * version footer added after the entries. onCreateView binds the views and starts several sources:
 * owner state from a LiveData, the pending-report flag and deep links from flows, and a
 * web-version feature flag. Each source writes its result into a private field and calls
 * refreshUi. refreshUi then redraws the header from the current owner state and rebuilds the entry
 * list with buildVisibleItems. A tap on an entry records an analytics screen event and forwards
 * the action to the host through InfoListener.
 */
package com.calvinor.android.features.info

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account2.LocalisationRepository
import app.account2.OwnerUseCase
import app.auth.AuthState as OwnerState
import app.auth.Region
import app.feature4.FeatureToggle
import app.helpers.disableImageLoading
import app.text.ResourceOrString
import modifiers.withDrawable
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.AnalyticsEvent2.MoreTabHistory as HistoryEvents
import analytics3.AnalyticsEvent2.MoreTabJourneys as JourneysEvents
import analytics3.AnalyticsEvent2.MoreTabSavedItems as SavedItemsEvents
import analytics3.TrackingScreenData
import analytics3.AnalyticsEvent2.MoreTabWebVersion as WebVersionEvents
import coil.Coil
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.CircleCropTransformation
import infomenu.ChatChannelGroupSettingsViewModel
import infomenu.InfoItemType
import infolist.InfoFooterAdapter
import items.InfoItem
import navigation.FavoritesFeature
import navigation.FeatureFlag
import deeplink.DeepLinkUseCase
import resources.R
import theme2.ThemeEngine
import theme2.ThrottledThemeApplier
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.setVisibleOrGone
import com.calvinor.android.features.info.widget.InfoItemAdapter
import app.report6.ReportUseCase
import kotlinx.coroutines.launch

/**
 * This fragment handles the display of the application submenus and the profile.
 * They include reports management and invitation.
 */
class AdditionalInfoFragment : Hilt_AdditionalInfoFragment() {

    /**
     * Callbacks the host implements for each menu action. Every call goes through a safe call on
     * listener, so with no listener set a tap does nothing except send its analytics event.
     */
    interface InfoListener {
        fun openSettings()
        fun valreZa()
        fun openHistory()
        fun openSavedItems()
        fun openWebVersion(url: String)
        fun signOut()
        fun openProfile()
        fun openHelpCenter()
        fun openReports()
        fun openJourneys()
    }

    /**
     * The view fields below are assigned in onCreateView. refreshUi reads them, so it must not run
     * before they are set.
     */
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var profileView: View
    private lateinit var profilePicture: ImageView
    private lateinit var profileText: TextView
    private lateinit var profileLink: TextView

    private lateinit var defaultProfileDrawable: Drawable
    private lateinit var dynamicThemeDecorator: ThrottledThemeApplier

    private lateinit var infoFeatureRecyclerView: RecyclerView
    private lateinit var infoItemAdapter: InfoItemAdapter
    private lateinit var infoFooterAdapter: InfoFooterAdapter

    /**
     * Last owner state seen by applyState. It stays null until the first LiveData value arrives,
     * and refreshUi treats null as not authenticated.
     */
    private var state: OwnerState? = null
    /**
     * The fields below each hold one input to the entry list. Every writer calls refreshUi after
     * changing one of them.
     */
    private var hasPendingReports = false
    private var canInvite = false
    private var webVersionVisible = false
    /**
     * Non-null only after refreshUi has seen an authenticated owner whose organization lists at
     * least one website URL while webVersionVisible is true. It gates both the WEB_VERSION entry
     * and its click handling.
     */
    private var webVersionUrl: String? = null

    /**
     * onCreateView reads this field and the other lateinit fields below, so they must be assigned
     * before the view is created.
     */
    lateinit var trackingManager: AnalyticsListener

    lateinit var ownerUseCase: OwnerUseCase

    lateinit var reportUseCase: ReportUseCase

    lateinit var deepLinkUseCase: DeepLinkUseCase

    lateinit var organizationUseCase: LocalisationRepository

    lateinit var featuresManager: FavoritesFeature

    var listener: InfoListener? = null

    companion object {
        /**
         * Creates the fragment with no arguments bundle; everything the screen shows comes from
         * the use cases.
         */
        fun newInstance(): AdditionalInfoFragment {
            return AdditionalInfoFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.ds_fragment_account, container, false)

        // requireNotNull throws right away if the placeholder resource cannot be loaded. This
        // field is reused as the default image for every profile picture request.
        defaultProfileDrawable = requireNotNull(AppCompatResources.getDrawable(requireContext(), R.drawable.placeholder))

        // Toolbar
        toolbar = root.requireViewById<CalviNorToolbar>(R.id.toolbar)
        toolbar.apply {
            setOnNavigationClickListener { view -> navigateBack(view) }
        }

        // Profile
        profileView = root.requireViewById<View>(R.id.profile_group_header)
        profilePicture = root.requireViewById<ImageView>(R.id.profile_group_picture)
        profileText = root.requireViewById<TextView>(R.id.profile_group_name)
        profileLink = root.requireViewById<TextView>(R.id.profile_group_link)
        // The header listens for clicks here, but refreshUi sets isClickable from the
        // USER_DIRECTORY toggle.
        profileView.setOnClickListener { view -> onProfileClicked(view) }

        // Feature
        infoFeatureRecyclerView = root.requireViewById<RecyclerView>(R.id.connected_features)
        infoFeatureRecyclerView.layoutManager = LinearLayoutManager(
            infoFeatureRecyclerView.context,
            LinearLayoutManager.VERTICAL,
            false
        )
        infoItemAdapter = InfoItemAdapter().apply {
            selectionListener =
                object : InfoItemAdapter.InfoItemSelectionListener {
                    override fun onItemSelected(item: InfoItem) {
                        when (item) {
                            // REPORTS_PENDING and REPORTS lead to the same event and action.
                            // buildVisibleItems shows at most one of the two at a time.
                            InfoItemType.REPORTS_PENDING -> {
                                trackingManager.onScreen(AnalyticsEvent2.AccountReportCenter)
                                listener?.openReports()
                            }
                            InfoItemType.REPORTS -> {
                                trackingManager.onScreen(AnalyticsEvent2.AccountReportCenter)
                                listener?.openReports()
                            }
                            InfoItemType.JOURNEYS -> {
                                trackingManager.onScreen(JourneysEvents)
                                listener?.openJourneys()
                            }
                            InfoItemType.SAVED_ITEM -> {
                                trackingManager.onScreen(SavedItemsEvents)
                                listener?.openSavedItems()
                            }
                            InfoItemType.HISTORY -> {
                                trackingManager.onScreen(HistoryEvents)
                                listener?.openHistory()
                            }
                            InfoItemType.INVITE_COWORKER -> {
                                trackingManager.onScreen(AnalyticsEvent2.AccountValreZa)
                                listener?.valreZa()
                            }
                            // Settings is the only action that sends no analytics event.
                            InfoItemType.SETTINGS -> {
                                listener?.openSettings()
                            }
                            // If webVersionUrl is null at tap time, nothing happens and no event
                            // is sent.
                            InfoItemType.WEB_VERSION -> {
                                webVersionUrl?.let {
                                    trackingManager.onScreen(WebVersionEvents)
                                    listener?.openWebVersion(it)
                                }
                            }
                            InfoItemType.HELP_CENTER -> {
                                trackingManager.onScreen(AnalyticsEvent2.MoreTabHelp)
                                listener?.openHelpCenter()
                            }
                            InfoItemType.SIGN_OUT -> {
                                trackingManager.onScreen(AnalyticsEvent2.MoreTabSignOut)
                                listener?.signOut()
                            }
                        }
                    }
                }
        }

        // Footer
        val region = organizationUseCase.getLocalisation()
        // The suffix is added to the version label. For example, the CHINA region gives "65.1-c"
        // and any other region gives "65.1".
        val suffix = when (region) {
            Region.CHINA -> "-c"
            else -> ""
        }
        infoFooterAdapter = InfoFooterAdapter()
        infoFooterAdapter.setText(
            ResourceOrString
                .ofText(
                    getString(
                        R.string.af3_footer_info,
                        "65.1" + "$suffix",
                        6507
                    )
                )
        )

        // Adapters
        infoFeatureRecyclerView.adapter = ConcatAdapter(infoItemAdapter, infoFooterAdapter)

        // The throttled applier is created for each view and released in onDestroyView. Only
        // profileLink is tagged for dynamic theming.
        val themeEngine = ThemeEngine.getInstance(requireContext())
        dynamicThemeDecorator = ThrottledThemeApplier(themeEngine)
        dynamicThemeDecorator.applyWithTag(profileLink)

        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed. It is
        // registered before refresh so that the refreshed state can reach applyState.
        ownerUseCase.state.observe(viewLifecycleOwner, stateObserver)

        ownerUseCase.refresh()
        // These collectors run in the view's lifecycle scope, so they stop with the view and
        // start again when the view is recreated.
        viewLifecycleOwner.lifecycleScope.launch {
            // A null report value counts as having no pending reports.
            reportUseCase.pendingReports.collect { reportData ->
                hasPendingReports = (reportData?.hasPendingReport == true)
                refreshUi()
            }
        }
        // Starts the pending-report load. The UI reads the flag only through the pendingReports
        // collector above.
        viewModel.viewModelScope.launch { reportUseCase.loadHasPendingReports() }
        viewLifecycleOwner.lifecycleScope.launch {
            // Any non-null deep-link value, even an empty one, turns on the invite entry (if its
            // toggle is also on).
            deepLinkUseCase.getDeepLinks().collect { deepLinks ->
                canInvite = deepLinks != null
                refreshUi()
            }
        }
        // The flag is inverted: HIDE_WEB_VERSION enabled means webVersionVisible is false.
        // webVersionUrl itself is only recomputed on the next authenticated refreshUi.
        viewModel.viewModelScope.launch {
            val hideWebVersion = featuresManager.isEnabled(FeatureFlag.HIDE_WEB_VERSION)
            webVersionVisible = !hideWebVersion
            refreshUi()
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dynamicThemeDecorator.release()
    }

    override fun onResume() {
        super.onResume()
        // Redraws on every resume, so feature toggles read in buildVisibleItems and refreshUi are
        // checked again each time the screen comes back.
        refreshUi()
    }

    private val screenEvent: TrackingScreenData = TrackingScreenData("additional_info")

    /**
     * Despite its name, this is the circle-crop transformation passed to every profile image
     * request.
     */
    private val imageLoader = CircleCropTransformation()

    /**
     * A fragment-scoped ViewModel, created lazily. Only its viewModelScope is used here, for the
     * one-shot launches in onCreateView.
     */
    private val viewModel by viewModels<ChatChannelGroupSettingsViewModel>()

    private val stateObserver = Observer<OwnerState> { newState -> applyState(newState) }

    /**
     * Skips the redraw when the new state equals the current one, so repeated equal emissions cost
     * nothing.
     */
    private fun applyState(newState: OwnerState) {
        if (state != newState) {
            state = newState
            refreshUi()
        }
    }

    /**
     * The view argument is not used; the toolbar's back arrow hands off to the back press of the
     * activity returned by getBaseActivity.
     */
    private fun navigateBack(view: View) {
        getBaseActivity().onBackPressed()
    }

    private fun onProfileClicked(view: View) {
        listener?.openProfile()
    }

    /**
     * Filters every InfoItemType value, so entries appear in the enum's declaration order. Types
     * not listed in the when (for example SETTINGS, HELP_CENTER, SIGN_OUT) are always shown.
     */
    private fun buildVisibleItems(): List<InfoItem> {

        val oldState = state as? OwnerState.Authenticated
        val user = oldState?.owner

        return InfoItemType.values().filter { item ->
            val moderator = FeatureToggle.REPORT_MODERATOR.isEnabled()
            when (item) {
                InfoItemType.REPORTS -> {
                    // REPORTS and REPORTS_PENDING differ only in hasPendingReports. For example,
                    // with the moderator toggle on and an admin owner, a true flag shows
                    // REPORTS_PENDING alone and a false flag shows REPORTS alone. A non-admin or
                    // unauthenticated user sees neither.
                    moderator && user != null && user.isAdmin && !hasPendingReports
                }
                InfoItemType.REPORTS_PENDING -> {
                    moderator && user != null && user.isAdmin && hasPendingReports
                }
                InfoItemType.INVITE_COWORKER -> {
                    FeatureToggle.INVITE_MY_COWORKER.isEnabled() && canInvite
                }
                InfoItemType.JOURNEYS -> {
                    FeatureToggle.JOURNEYS.isEnabled()
                }
                InfoItemType.SAVED_ITEM -> {
                    FeatureToggle.SAVED_ITEMS.isEnabled()
                }
                InfoItemType.HISTORY -> {
                    FeatureToggle.HISTORY.isEnabled()
                }
                InfoItemType.WEB_VERSION -> {
                    webVersionUrl != null
                }
                else -> true
            }
        }
    }

    private fun refreshUi() {
        val newState = state
        // Without an authenticated owner, the header is hidden and the list is rebuilt with user
        // null, which removes both report entries.
        if (newState !is OwnerState.Authenticated) {
            profileView.visibility = View.GONE
            infoItemAdapter.submitItems(buildVisibleItems())
            return
        }
        profileView.visibility = View.VISIBLE

        val withProfilePeek = FeatureToggle.USER_DIRECTORY.isEnabled()

        val owner = newState.owner
        val imageUrl = owner.currentAccount.profilePictureUrl

        // With USER_DIRECTORY off, the header ignores taps and hides its link, but the name and
        // picture still show.
        profileView.isClickable = withProfilePeek
        profileLink.setVisibleOrGone(withProfilePeek)

        // Builds an asynchronous Coil request that loads the profile URL into profilePicture. The
        // request uses FIT scaling, the placeholder passed to withDrawable, and the circle-crop
        // transformation; enqueue returns before the image loads.
        val imageLoader = Coil.imageLoader(profilePicture.context)
        val profileRequest = ImageRequest.Builder(profilePicture.context)
            .data(imageUrl)
            .target(profilePicture)
            .apply {
                disableImageLoading()
                scale(Scale.FIT)
                withDrawable(defaultProfileDrawable)
                transformations(this@AdditionalInfoFragment.imageLoader)
            }
            .build()

        imageLoader.enqueue(profileRequest)

        profileText.text = owner.currentAccount.fullName

        webVersionUrl = if (webVersionVisible) {
            // The first URL is used; a null or empty list gives null, which hides the WEB_VERSION
            // entry.
            owner.organizationInfo.websiteUrls?.firstOrNull() as String?
        } else {
            null
        }

        // The list is rebuilt last, so it sees the webVersionUrl computed just above.
        infoItemAdapter.submitItems(buildVisibleItems())
    }
}
