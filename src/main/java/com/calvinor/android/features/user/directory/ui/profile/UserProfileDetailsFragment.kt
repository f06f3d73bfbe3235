/*
 * Shows one user's directory profile: a collapsing header with picture, name and two subtitle
 * lines, above one list that stacks profile information, contact fields and the organisation
 * chart. All data comes from the activity-scoped UserDirectoryViewModel. onViewCreated observes
 * its state, keeps it in profileState and passes details states to updateState, which fills the
 * header, lists, toolbar menu and stateful container. User input flows back as UserAction
 * dispatches such as retry, back, copy, report and opened. Errors appear as a timed snackbar
 * tracked by pendingError, and the toolbar background follows both the app bar offset and the
 * ThemeEngine colour.
 */
package com.calvinor.android.features.user.directory.ui.profile

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.CircleCropTransformation
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.features.user.directory.ui.profile.widget.ContactDividerItemDecoration
import com.calvinor.android.features.user.directory.ui.profile.widget.ContactFieldAdapter
import com.calvinor.android.features.user.directory.ui.profile.widget.OrganizationChartAdapter
import com.calvinor.android.features.user.directory.ui.profile.widget.ProfileDividerDecoration
import com.calvinor.android.features.user.directory.ui.profile.widget.UserProfileListAdapter
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import com.calvinor.android.widget.SectionAdapter
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulNestedScrollView
import com.calvinor.android.widget.applyInsetPadding
import com.calvinor.android.widget.TextViewUtils
import com.calvinor.android.widget.setVisibleOrGone
import common.Connectivity
import app.helpers.LanguageProvider
import app.helpers.disableImageLoading
import app.helpers.evictUserImages
import user.ContactField
import theme.AppTheme
import theme2.ThemeEngine
import app.util3.ErrorMessage
import app.message.ErrorMessages
import app.feature4.FeatureToggle
import app.links.CalviNorIntents
import app.contact.state.ActionTarget
import app.contact.state.OrganizationChartItem
import app.contact.state.ProfileDetailsState
import app.contact.state.ProfileNavigationEvent
import app.contact.state.UserProfileInformation
import profileaction.BaseQuery
import app.userprofile.details.UserAction
import resources.R
import analytics3.TrackingScreenData
import analytics3.AnalyticsScreen2
import app.model.enums.UserInfo
import userdirectory.profile.UserDirectoryViewModel
import userdirectory.profile.UserProfileView
import app.result3.UserNameFormatter
import app.media3.Sanitizer
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class UserProfileDetailsFragment : Hilt_UserProfileDetailsFragment() {

    @Inject
    lateinit var analyticsTracker: LanguageProvider

    /**
     * Turns the user's directory id into the URL behind the web link toolbar button; a null result
     * leaves that button out of the menu.
     */
    @Inject
    lateinit var userProfileWebLinkUrlBuilder: Sanitizer

    /**
     * Used only to evict the shown user's cached images in onShareClicked; updateProfileHeader
     * loads pictures through Coil's singleton loader instead.
     */
    @Inject
    lateinit var imageLoader: ImageLoader

    /**
     * Handed to evictUserImages alongside imageLoader so the user's image entries can be found in
     * the cache.
     */
    @Inject
    lateinit var userImageUrlBuilder: UserNameFormatter

    /**
     * Opens contact web links and is also passed into the Compose UserProfileView.
     */
    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    companion object {
        /**
         * Takes no arguments, because everything the screen shows is read from the activity-scoped
         * view model rather than from fragment arguments.
         */
        fun newInstance(): UserProfileDetailsFragment {
            return UserProfileDetailsFragment()
        }
    }

    /**
     * Circle-crop transformation applied to every profile picture request in updateProfileHeader.
     */
    private val imageLoaderListener = CircleCropTransformation()
    private val pageTracker = TrackingScreenData("user_profile")

    /**
     * Scoped to the hosting activity, so this fragment shares state with anything else in that
     * activity using the same view model.
     */
    private val viewModel: UserDirectoryViewModel by activityViewModels()

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var profileImageView: ImageView
    private lateinit var profileExtendedTitleView: TextView
    private lateinit var profileStickyTitleView: TextView
    private lateinit var dynamicTheme: ThemeEngine
    /**
     * Time of the last toolbar colour rebuild; applyDynamicToolbarBackground asks the theme engine
     * whether its config changed since then.
     */
    private var lastThemeRefreshMillis = 0L
    private lateinit var defaultProfileDrawable: Drawable
    private lateinit var themedDefaultDrawable: Drawable
    /**
     * Pixels the app bar must scroll before the sticky title appears; recomputed by
     * layoutChangeListener whenever the header lays out.
     */
    private var stickyTitleThreshold = 0
    /**
     * Built from the theme's primary colour and set on the toolbar only while the sticky title is
     * visible.
     */
    private var toolbarBackgroundDrawable: Drawable? = null
    private lateinit var profileSubtitleFirstLineView: TextView
    private lateinit var profileSubtitleSecondLineView: TextView
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var toolbarSeparator: View
    private lateinit var statefulView: StatefulNestedScrollView
    private lateinit var recyclerView: RecyclerView

    private lateinit var compositeAdapter: SectionAdapter
    private lateinit var informationAdapter: UserProfileListAdapter
    private lateinit var contactAdapter: ContactFieldAdapter

    // region Organisation chart
    private lateinit var organizationChartAdapter: OrganizationChartAdapter
    // endregion

    // region Snackbar
    private var snackbar: Snackbar? = null
    private lateinit var container: ViewGroup
    /**
     * Error currently shown in the snackbar; used to skip showing the same error twice and to
     * report it as handled on dismissal or retry.
     */
    private var pendingError: ErrorMessage? = null
    // endregion

    private lateinit var profileComposeView: ComposeView

    /**
     * Bound to the main looper so the delayed snackbar dismissal runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Registered as a field because activity result launchers must be registered before the
     * fragment is started. A RESULT_OK from the web page runs onShareClicked, which evicts cached
     * images and reloads the profile; any other result code is ignored.
     */
    private val webpagesLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                onShareClicked()
            }
        }

    private var profileState: ProfileNavigationEvent? = null

    private val optionMenuListener =
        object : UserProfileDetailsOptionMenuBottomSheetFragment.OptionAction {
            // Does nothing unless the last observed state is a loaded details state, since the
            // report action needs the user's id.
            override fun onAction() {
                val menuState = profileState
                if (menuState is ProfileNavigationEvent.UserProfileDetails) {
                    val loadedMenuState = menuState.userProfileDetailsScreenState
                    if (loadedMenuState is ProfileDetailsState.Loaded) {
                        val action = UserAction.OnReportUserTapped(loadedMenuState.user.id.id)
                        viewModel.dispatch(action)
                    }
                }
            }
        }

    /**
     * Kept as one instance so onDestroyView can cancel exactly the callback posted by
     * showPendingError.
     */
    private val dismissSnackbarRunnable = Runnable { onSnackbarDismissed() }

    // The sticky title shows once the profile picture has scrolled under the collapsed toolbar
    private val layoutChangeListener =
        View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            stickyTitleThreshold =
                profileImageView.bottom - ViewCompat.getMinimumHeight(collapsingToolbarLayout)
        }

    /**
     * Fires when the theme engine reports a change; applyDynamicToolbarBackground then decides
     * whether a rebuild is needed.
     */
    private val themeListener = ThemeEngine.ThemeListener { applyDynamicToolbarBackground() }

    /**
     * Last network state handled; starts at Idle, so an Idle state arriving first causes no work
     * in handleNetworkState.
     */
    private var networkState: BaseQuery = BaseQuery.Idle

    /**
     * Loads the drawables the header needs before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        dynamicTheme = ThemeEngine.getInstance(context)
        val defaultDrawable =
            AppCompatResources.getDrawable(context, R.drawable.default_profile_picture)
        // Throws IllegalArgumentException if the placeholder resource cannot be loaded, failing
        // early rather than showing a header with no fallback image.
        requireNotNull(defaultDrawable)
        defaultProfileDrawable = defaultDrawable
        val toolbarIconsColor = ContextCompat.getColor(context, R.color.profile_header_overlay)
        val tintedDefaultDrawable = dynamicTheme.themeConfig.background
        requireNotNull(tintedDefaultDrawable)
        themedDefaultDrawable = tintedDefaultDrawable
        // mutate() gives this drawable its own state, so the SRC_OVER overlay colour does not tint
        // other users of the same theme background.
        tintedDefaultDrawable.mutate().colorFilter = PorterDuffColorFilter(
            toolbarIconsColor,
            PorterDuff.Mode.SRC_OVER
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_profile_details, container, false)
    }

    /**
     * Undoes what onViewCreated set up that would outlive the view: the theme listener and any
     * posted snackbar dismissal.
     */
    override fun onDestroyView() {
        dynamicTheme.removeListener(themeListener)
        mainHandler.removeCallbacks(dismissSnackbarRunnable)
        // There was an error message pending
        if (pendingError != null) {
            snackbar = null
            pendingError = null
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pads the root view by the system window insets at top and bottom so content stays clear
        // of the status and navigation bars.
        view.applyInsetPadding(top = true, bottom = true)
        val context = view.context

        // region Resources
        container = view.requireViewById(R.id.container)
        // endregion

        // region Views
        collapsingToolbarLayout = view.requireViewById(R.id.collapsing_toolbar_layout)
        // The same listener is attached to the toolbar layout and the extended title, so
        // stickyTitleThreshold is recomputed when either one lays out again.
        collapsingToolbarLayout.addOnLayoutChangeListener(layoutChangeListener)
        toolbar = view.requireViewById(R.id.toolbar)
        toolbar.setOnNavigationClickListener { onNavigationClick() }

        profileImageView = view.requireViewById(R.id.profile_image)
        profileExtendedTitleView = view.requireViewById(R.id.profile_extended_title)
        profileExtendedTitleView.addOnLayoutChangeListener(layoutChangeListener)
        profileStickyTitleView = view.requireViewById(R.id.profile_sticky_title)
        toolbarSeparator = view.requireViewById(R.id.toolbar_separator)

        // Starts hidden; onAppBarOffsetChanged shows it once the header has scrolled far enough.
        profileStickyTitleView.visibility = View.INVISIBLE
        profileSubtitleFirstLineView = view.requireViewById(R.id.profile_subtitle_first_line)
        profileSubtitleSecondLineView = view.requireViewById(R.id.profile_subtitle_second_line)
        profileComposeView = view.requireViewById(R.id.profile_compose_view)

        val appBar: AppBarLayout = view.requireViewById(R.id.app_bar_layout)
        // AppBarLayout reports 0 when fully expanded and more negative offsets as it collapses.
        appBar.addOnOffsetChangedListener { _, verticalOffset -> onAppBarOffsetChanged(verticalOffset) }
        // endregion

        // region RecyclerView
        recyclerView = view.requireViewById<RecyclerView>(R.id.recycler_view).apply {
            // Two item decorations are stacked, so both draw on every row of the combined list.
            addItemDecoration(ProfileDividerDecoration(context, listMode = true))
            addItemDecoration(ContactDividerItemDecoration(context, withInset = true))

            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }

        // Taps on an item open that user's profile; a long press asks the view model to copy the
        // item's data and consumes the event by returning true.
        informationAdapter = UserProfileListAdapter(context).apply {
            itemClickListener = (
                object : UserProfileListAdapter.ProfileItemClickListener {
                    override fun onItemClick(
                        view: View,
                        userProfileInformation: UserProfileInformation
                    ) {
                        navigateToUserProfile(userProfileInformation)
                    }
                }
            )
            itemLongClickListener = (
                object : UserProfileListAdapter.ProfileItemLongClickListener {
                    override fun onItemLongClick(
                        view: View,
                        userProfileInformation: UserProfileInformation
                    ): Boolean {
                        viewModel.dispatch(UserAction.RequestCopyData(userProfileInformation))
                        return true
                    }
                }
            )
        }
        contactAdapter = ContactFieldAdapter(context).apply {
            // Link taps open the URL; long presses request a copy of the contact field and return
            // true to consume the press.
            setLinkClickListener { url, _ -> onWebLinkClicked(url) }
            setLinkLongClickListener { contactField, _ ->
                viewModel.dispatch(UserAction.RequestCopyData(contactField))
                true
            }
        }

        // region Organization Chart
        organizationChartAdapter = OrganizationChartAdapter(context).apply {
            listener = (
                object : OrganizationChartAdapter.OnItemClickListener {
                    override fun onItemClick(
                        view: View,
                        organizationChartItem: OrganizationChartItem
                    ) {
                        // The chart item's organizationId is passed as the viewAs argument of the
                        // opened profile.
                        openUserProfile(organizationChartItem.userId, organizationChartItem.organizationId)
                    }
                }
            )
        }
        // endregion

        compositeAdapter = SectionAdapter().apply {
            addAdapter(informationAdapter)
            addAdapter(contactAdapter)
            addAdapter(organizationChartAdapter)
        }
        // The section adapter is wrapped in a ConcatAdapter holding just this one adapter.
        recyclerView.adapter = ConcatAdapter().apply { addAdapter(compositeAdapter) }
        // endregion

        // region StateFulView
        statefulView = view.requireViewById<StatefulNestedScrollView>(R.id.stateful_view).apply {
            setDataView(recyclerView)
            setErrorActionText(R.string.user_profile_error_action)
            setErrorImageResource(R.drawable.user_profile_error_image)
            setErrorSubtitle(R.string.user_profile_error_subtitle)
            setErrorTitle(R.string.user_profile_error_title)
            setOnActionClickListener(
                object : StatefulNestedScrollView.OnActionClickListener {
                    override fun onEmptyActionClick(target: StatefulNestedScrollView?) = Unit

                    // Clears the current error in the view model before asking for a reload, so
                    // the retried load starts without the old error.
                    override fun onErrorActionClick(target: StatefulNestedScrollView?) {
                        pendingError?.let {
                            viewModel.dispatch(UserAction.OnErrorHandled(it))
                        }
                        viewModel.dispatch(UserAction.Retried)
                    }
                }
            )
            // Initial state code; updateState later sets 1 for Loaded, 3 for Error and 4 for
            // Loading.
            setState(2)
        }
        // endregion

        applyDynamicToolbarBackground()

        dynamicTheme.addListener(themeListener)

        // Every state is kept in profileState for the menu, share and report handlers, but only
        // UserProfileDetails states are rendered.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            profileState = state
            if (state is ProfileNavigationEvent.UserProfileDetails) {
                updateState(state.userProfileDetailsScreenState)
            }
        }

        // The Compose part of the screen reads the same view model, inside the app theme.
        profileComposeView.setContent {
            AppTheme {
                UserProfileView(viewModel, calviNorIntents)
            }
        }
    }

    /**
     * A bottom sheet restored after recreation has lost its callback, so it is looked up by tag
     * and reconnected here. The tag must match the one used in showOptionMenu.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        val tag = "frag:userDetailsOptionMenu"
        val fragment = childFragmentManager.findFragmentByTag(tag)
            as UserProfileDetailsOptionMenuBottomSheetFragment?
        fragment?.callback = optionMenuListener
    }

    /**
     * Shows the sheet only if none with the tag is attached, so repeated taps cannot stack several
     * sheets.
     */
    private fun showOptionMenu(showShareAction: Boolean) {
        val fm = childFragmentManager
        val tag = "frag:userDetailsOptionMenu"
        val fragment = fm.findFragmentByTag(tag) as DialogFragment?
        if (fragment == null) {
            UserProfileDetailsOptionMenuBottomSheetFragment.create(showShareAction)
                .apply {
                    callback = optionMenuListener
                    show(fm, tag)
                }
        }
    }

    /**
     * Runs once per change in network state. Only an ErrorsReset while online shows the long
     * refresh snackbar, and its dismissal moves the view model back to Idle.
     */
    private fun handleNetworkState(downloadState: BaseQuery) {
        if (networkState == downloadState) return
        networkState = downloadState
        if (!Connectivity.isOffline() && downloadState == BaseQuery.ErrorsReset) {
            val snackbar = Snackbar.make(
                container,
                requireContext().getString(R.string.user_profile_refresh_message),
                Snackbar.LENGTH_LONG
            )
            snackbar.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    viewModel.dispatch(UserAction.Idle)
                }
            })
            snackbar.show()
        }
    }

    private fun clearToolbar() {
        toolbar.clearMenu()
    }

    /**
     * Finds the loaded user, if any, evicts their cached images, asks for a reload and redraws the
     * header so the picture is fetched again. With no loaded user, info is null and the header
     * falls back to the default picture.
     */
    private fun onShareClicked() {
        val copyState = profileState
        val info = (copyState as? ProfileNavigationEvent.UserProfileDetails)
            ?.let { it.userProfileDetailsScreenState as? ProfileDetailsState.Loaded }
            ?.let { it.user }
        imageLoader.evictUserImages(info, userImageUrlBuilder)
        viewModel.dispatch(UserAction.Retried)
        updateProfileHeader(info)
    }

    /**
     * Rebuilds the drawable only when the theme changed since lastThemeRefreshMillis. If the
     * toolbar has no background because the sticky title is hidden, the new drawable is stored and
     * applied by the next onAppBarOffsetChanged that shows the title.
     */
    private fun applyDynamicToolbarBackground() {
        // Check if the ThemeConfig is out-dated
        // otherwise, we do not waste resources
        if (dynamicTheme.isStaleSince(lastThemeRefreshMillis)) {
            val toolbarBackgroundColor: Int = dynamicTheme.themeConfig.primaryColor
            toolbarBackgroundDrawable = ColorDrawable(toolbarBackgroundColor)
            // Apply it only if we have a previously background color set
            if (toolbar.background != null) {
                toolbar.background = toolbarBackgroundDrawable
            }
            lastThemeRefreshMillis = System.currentTimeMillis()
        }
    }

    /**
     * Each time the fragment comes to the foreground the view model is told the screen was opened.
     */
    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)
        if (inForeground) {
            viewModel.dispatch(UserAction.Opened)
        }
    }

    /**
     * Example: threshold 344 and offset -350 give 350 > 344, so the sticky title, separator and
     * coloured background appear and forced dark tints are switched off; at offset -300 the header
     * is expanded enough that they are hidden again.
     */
    private fun onAppBarOffsetChanged(offset: Int) {
        val showStickyTitle = -offset > stickyTitleThreshold
        profileStickyTitleView.setVisibleOrGone(showStickyTitle)
        toolbarSeparator.setVisibleOrGone(showStickyTitle)
        toolbar.background = if (showStickyTitle) toolbarBackgroundDrawable else null
        toolbar.setForceDarkIconTint(!showStickyTitle)
        toolbar.setForceDarkProgressIndicatorTint(!showStickyTitle)
        toolbar.setForceDarkTextTint(!showStickyTitle)
    }

    /**
     * Reports the shown error as handled, if there is one, then resets both fields so the next
     * distinct error can be shown.
     */
    private fun onSnackbarDismissed() {
        pendingError
            ?.let { error -> UserAction.OnErrorHandled(error) }
            ?.let { action -> viewModel.dispatch(action) }
        pendingError = null
        snackbar = null
    }

    /**
     * The header is refreshed for every state; non-loaded states pass null, which clears the names
     * and shows the default picture.
     */
    private fun updateState(state: ProfileDetailsState) {
        val loaded = state as? ProfileDetailsState.Loaded
        updateProfileHeader(loaded?.user)
        when (state) {
            is ProfileDetailsState.Loaded -> {
                updateToolbarMenu(state)
                statefulView.setState(1)
                updateContentLists(state.information, state.contactFields, state.organizationChart)
                setToolbarProgress(state.isRefreshing)
                // Must run before handleNetworkState only by order of appearance; both may show a
                // snackbar in the same update.
                showPendingError(state.error)
                handleNetworkState(state.networkState)
            }
            is ProfileDetailsState.Error -> {
                // Error and Loading states drop the menu, because its actions need a loaded user.
                clearToolbar()
                statefulView.setErrorTitle(
                    ErrorMessages.resolveText(state.error, requireContext())
                )
                statefulView.setState(3)
            }
            ProfileDetailsState.Loading -> {
                clearToolbar()
                statefulView.setState(4)
            }
        }
    }

    private fun setToolbarProgress(shouldShowProgress: Boolean) {
        // Toggles the toolbar's progress indicator registered under this fixed id.
        toolbar.setProgressIndicatorForId(
            16385,
            shouldShowProgress
        )
    }

    /**
     * Replaces all three section lists on every loaded state.
     */
    private fun updateContentLists(
        information: List<UserProfileInformation>,
        contact: List<ContactField>,
        organizationChart: List<OrganizationChartItem>
    ) {
        informationAdapter.items = information
        contactAdapter.items = contact
        organizationChartAdapter.items = organizationChart
    }

    /**
     * Accepts null so one path serves both loaded and empty headers; Coil shows the fallback
     * drawable for null data and the error drawable when a load fails.
     */
    private fun updateProfileHeader(userInfo: UserInfo.FullUserInfo?) {
        val pictureUrl = userInfo?.pictureUrl
        val imageView = profileImageView
        val loader = Coil.imageLoader(imageView.context)

        val request = ImageRequest.Builder(imageView.context)
            .data(pictureUrl)
            .target(imageView)
        request.disableImageLoading()
        request.scale(Scale.FIT)
        request.placeholder(defaultProfileDrawable)
        request.error(defaultProfileDrawable)
        request.fallback(defaultProfileDrawable)
        request.transformations(imageLoaderListener)

        loader.enqueue(request.build())
        // Both titles get the same name, so the header reads the same expanded or collapsed.
        profileExtendedTitleView.text = userInfo?.fullName
        profileStickyTitleView.text = userInfo?.fullName
        TextViewUtils.setTextOrGone(profileSubtitleFirstLineView, userInfo?.jobTitle)
        TextViewUtils.setTextOrGone(profileSubtitleSecondLineView, userInfo?.location)
    }

    private fun onNavigationClick() {
        viewModel.dispatch(UserAction.BackPressed)
    }

    private fun onWebLinkClicked(url: ContactField.Url) {
        calviNorIntents.openUrl(requireActivity(), url.webUrl)
    }

    private fun navigateToUserProfile(userProfileInformation: UserProfileInformation) {
        // Only user targets navigate; a null target ignores the tap.
        when (val target = userProfileInformation.clickable) {
            is ActionTarget.User -> {
                val user = target.userId
                openUserProfile(user.userId, user.organizationId)
            }
            null -> {
            }
        }
    }

    private fun openWebpage(url: String) {
        webpagesLauncher.launch(
            WebpagesActivity.createIntent(
                context = requireContext(),
                analyticsScreenName = AnalyticsScreen2.NONE,
                url = url
            )
        )
    }

    /**
     * Does nothing when the user directory feature toggle is off.
     */
    private fun openUserProfile(userId: String, viewAs: String) {
        if (FeatureToggle.USER_DIRECTORY.isEnabled()) {
            startActivity(
                UserProfileDetailsActivity.createIntent(
                    requireContext(),
                    userId,
                    viewAs
                )
            )
        }
    }

    /**
     * The menu is cleared first because this runs for every loaded state and inflating again would
     * duplicate items. The click listener captures this state, so clicks always use the latest
     * loaded values.
     */
    private fun updateToolbarMenu(state: ProfileDetailsState.Loaded) {
        toolbar.clearMenu()

        val info = state.user
        val profileUrl = userProfileWebLinkUrlBuilder.sanitize(info.directoryId)

        // The web link appears only when the state allows it and the directory id sanitizes to a
        // URL.
        if (state.showWebLink && profileUrl != null) {
            toolbar.inflateMenu(R.menu.user_profile_web_link)
            val webLinkButton = toolbar.menu.findItem(R.id.action_web_link)
                .actionView
                ?.findViewById<View>(R.id.web_link_button)
            webLinkButton!!.setOnClickListener { onMenuWebpageClick(profileUrl) }
        }

        if (state.showOptionsMenu) {
            toolbar.inflateMenu(R.menu.user_profile_options)
        }

        toolbar.setOnMenuItemClickListener { item ->
            onMenuItemClick(state, item)
        }
    }

    private fun onMenuItemClick(state: ProfileDetailsState.Loaded, item: MenuItem): Boolean {
        // Only the more item is handled; other ids return false so the toolbar can treat them its
        // own way.
        if (item.itemId == R.id.action_more) {
            showOptionMenu(state.showOptionsMenu)
            return true
        }
        return false
    }

    private fun onMenuWebpageClick(url: String) {
        openWebpage(url)
    }

    /**
     * Ignores null and the error already shown, so repeated states carrying the same error show
     * one snackbar.
     */
    private fun showPendingError(error: ErrorMessage?) {
        if (error == null) return
        if (error == pendingError) return
        pendingError = error

        snackbar = Snackbar.make(
            container,
            ErrorMessages.resolveText(error, requireContext()),
            Snackbar.LENGTH_SHORT
        ).apply { show() }

        // Dismissal is driven by this five second timer rather than the snackbar callback; when it
        // fires, onSnackbarDismissed reports the error as handled.
        mainHandler.postDelayed(
            dismissSnackbarRunnable,
            TimeUnit.SECONDS.toMillis(5L)
        )
    }
}
