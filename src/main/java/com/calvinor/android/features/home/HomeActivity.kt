/*
 * Hosts the home screen by inflating its layout, wiring the toolbar menu, the bottom navigation
 * controller and the empty view, and then rendering each HomeState from HomeViewModel by switching
 * which of those views are visible. User actions, lifecycle callbacks, deep-link URLs and share
 * intents become HomeEvents sent to the view model, and its answer comes back as a new state. The
 * app directory view model is observed only while its feature may be on screen. Its list-to-entry
 * transitions are sent back as a sub-screen opening. currentState and previousContent hold the
 * last applied values, so an equal emission is not rendered twice.
 */
package com.calvinor.android.features.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.auth.Owner
import app.badge.NotificationBadge
import app.badge.NotificationBadgeHelper
import colors.ContextColors
import app.di3.CustomerLogoBinder
import app.common.DimenIds
import app.di3.DrawableIds
import app.common.LayoutIds
import app.di3.LayoutResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds
import app.community.events.PostPermission
import app.customer.AppSection
import app.customer.ExploreFeature
import app.directory3.AppDirectoryEvent
import app.directory3.AppDirectoryMode
import app.directory3.AppDirectoryState
import app.directory3.AppDirectoryState2 as AppDirectoryViewState
import app.directory6.AppDirectoryViewModel
import app.helpers.ErrorUtils
import app.helpers.LanguageProvider
import app.helpers.disableImageLoading
import app.helpers.withMenuItem
import app.helpers.withTimestampedId
import app.home.HomeEvent
import app.home.PermissionAction
import app.home.ActionIcon
import app.home.tab.HomeTab
import app.home.tabs.BottomNavController
import app.home.tabs.HomeViewModel
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.Parameters as ImageRequestScope
import app.media3.NameResolver
import app.message.ErrorMessages
import themecolors.ThemeAttrs
import theme2.ThemeEngine
import app.ui.modifiers.withDimensionRes
import app.ui.modifiers.withResId
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.info.AdditionalInfoActivity
import com.calvinor.android.features.notification.ui.center.NotificationCenterActivity
import com.calvinor.android.features.permission.ui.PermissionBottomSheetFragment
import com.calvinor.android.features.search.screen.SearchActivity
import com.calvinor.android.widget.EmptyView
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.setVisibleOrGone
import javax.inject.Inject
import permissions.events.PermissionEvent

/**
 * The host Activity of all the [HomeTab.HomeMainFeatureTab]s.
 * It displays a user's [Owner] avatar and app's title in the toolbar,
 * and manages the bottom navigation bar and the [EmptyView].
 */
class HomeActivity : Hilt_HomeActivity() {

    /**
     * Both view models are scoped to this Activity through viewModels, are created lazily on first
     * access and survive configuration changes.
     */
    private val homeViewModel by viewModels<HomeViewModel>()
    private val navigationViewModel by viewModels<AppDirectoryViewModel>()
    /**
     * Created once and attached to every avatar request built in loadUserAvatar.
     */
    private val eventRelay = ImageRequestScope()

    // Kept as a single instance so the same observer can be removed again
    private val appDirectoryStateObserver: (AppDirectoryState) -> Unit = { state -> handleState(state) }

    /**
     * These fields are filled by Hilt through the generated base class during super.onCreate. They
     * must not be read before that; tabHelper and customerLogoLoader read them later in onCreate.
     */
    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var learningWebLinkUrlBuilder: NameResolver

    @Inject
    lateinit var languageProvider: LanguageProvider

    /**
     * Null until the first state has been rendered. Each emission is compared against it, and
     * onStart and onBackNavigation read it to find out what is on screen.
     */
    private var currentState: HomeState? = null
    /**
     * The last app directory view state seen by handleState. Because it starts as null, the first
     * emission can never count as a list-to-entry transition.
     */
    private var previousContent: AppDirectoryViewState? = null
    /**
     * These are assigned in onCreate; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var notificationBadge: NotificationBadge
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var secondLevelToolbar: CalviNorToolbar
    private lateinit var tabHelper: BottomNavController
    private lateinit var customerLogoLoader: CustomerLogoBinder
    private lateinit var customerLogoView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before every findViewById below. Each lookup uses !!, so a missing id crashes
        // the Activity at launch.
        setContentView(LayoutIds.ACTIVITY_HOME)

        // The content frame returns CONSUMED, so the views inside it receive no window insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<FrameLayout>(ViewIds.CONTENT_FRAME)!!) { v, insets -> v.consumeInsets(insets) }

        toolbar = findViewById(ViewIds.TOOLBAR)!!
        toolbar.inflateMenu(LayoutResourceIds.MENU_HOME)
        // Created once with a theme-tinted colour and a visible count. updateToolbar later
        // attaches it to or detaches it from the notifications item.
        notificationBadge = NotificationBadge.create(this).apply {
            setTint(ContextColors.getColor(this@HomeActivity, ThemeAttrs.ICON_TINT))
            showCount(true)
        }

        homeViewModel.dispatchEvent(PermissionEvent.OnPermissionIgnored)

        toolbar.findMenuItemById(ViewIds.NOTIFICATIONS_MENU_ITEM)

        // Each known item sends its event before starting its Activity and returns true. Any other
        // id returns false, leaving the click unhandled here.
        toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                ViewIds.ADDITIONAL_INFO_MENU_ITEM -> {
                    homeViewModel.dispatch(HomeEvent.OnRefresh)
                    startActivity(AdditionalInfoActivity.createIntent(this))
                }
                ViewIds.NOTIFICATIONS_MENU_ITEM -> {
                    homeViewModel.dispatch(HomeEvent.OnCloseSearch)
                    startActivity(NotificationCenterActivity.createIntent(this))
                }
                ViewIds.SEARCH_MENU_ITEM -> {
                    homeViewModel.dispatch(HomeEvent.OnSearchClicked)
                    startActivity(SearchActivity.createIntent(this))
                }
                else -> return@setOnMenuItemClickListener false
            }
            true
        }

        secondLevelToolbar = findViewById(ViewIds.SECOND_LEVEL_TOOLBAR)!!
        secondLevelToolbar.setOnNavigationClickListener { onBackPressed() }
        customerLogoView = findViewById(ViewIds.CUSTOMER_LOGO)!!
        // Shares the toolbar with updateToolbar, which passes it the logo URL and organization
        // name for each state.
        customerLogoLoader = CustomerLogoBinder(this, toolbar, customerLogoView, imageLoader, null)

        val fragmentContainer: View = findViewById(ViewIds.FRAGMENT_CONTAINER)!!
        val emptyView: EmptyView = findViewById(ViewIds.EMPTY_VIEW)!!
        emptyView.setActionText(ResourceIds.EMPTY_ACTION_TEXT)
        // The empty view's action sends the same event that onCreate sends when the screen is
        // first shown.
        emptyView.setOnActionClickListener { homeViewModel.dispatch(HomeEvent.OnHomeScreenShown) }
        emptyView.setImageResource(DrawableIds.EMPTY_ICON)

        val bottomNavigation: BottomNavigationView = findViewById(ViewIds.BOTTOM_NAVIGATION)!!

        // The controller switches fragments inside FRAGMENT_CONTAINER. The trailing lambda turns
        // each tab the user picks into OnTabSelected, so the choice comes back through the view
        // model as MainLevel.selectedTab.
        tabHelper = BottomNavController(
            bottomNavigation,
            supportFragmentManager,
            ViewIds.FRAGMENT_CONTAINER,
            ThemeEngine.getInstance(applicationContext),
            languageProvider,
            learningWebLinkUrlBuilder,
        ) {
            homeViewModel.dispatch(HomeEvent.OnTabSelected(it))
        }

        // Sent before the launch intent is read, so any URL or shared-data event from the intent
        // follows it.
        homeViewModel.dispatch(HomeEvent.OnHomeScreenShown)

        // Forward the deep link URL, if any
        intent?.let { launchIntent ->
            launchIntent.data?.toString()?.also {
                homeViewModel.dispatch(HomeEvent.OnNewUrlReceived(it))
            }
            // After a configuration change, the recreated Activity gets the same launch intent
            // back, so this also runs again with that intent.
            handleIncomingIntent(launchIntent)
        }

        // Bound to this Activity's lifecycle, so values arrive only while it is started. LiveData
        // delivers the latest value again to a new instance, which then starts with a null
        // currentState and renders it.
        homeViewModel.state.observe(this) { viewState ->

            if (currentState != viewState) {
                // Every branch sets the visibility of the views it uses, so the result does not
                // depend on which state was rendered before.
                when (viewState) {
                    HomeState.Empty -> {
                        bottomNavigation.visibility = View.GONE
                        fragmentContainer.setVisibleOrGone(false)
                        toolbar.setVisibleOrGone(false)
                        secondLevelToolbar.setVisibleOrGone(false)
                        emptyView.setVisibleOrGone(false)
                        tabHelper.reset()
                        updateToolbar()
                    }
                    is HomeState.Error -> {
                        bottomNavigation.visibility = View.GONE
                        fragmentContainer.setVisibleOrGone(false)
                        toolbar.setVisibleOrGone(true)
                        secondLevelToolbar.setVisibleOrGone(false)
                        emptyView.setVisibleOrGone(true)
                        emptyView.setTitle(ErrorMessages.resolveText(viewState.error, this))
                        tabHelper.reset()
                        updateToolbar()
                    }
                    HomeState.Hidden -> {
                        bottomNavigation.visibility = View.VISIBLE
                        toolbar.setVisibleOrGone(true)
                        secondLevelToolbar.setVisibleOrGone(false)
                        emptyView.setVisibleOrGone(false)
                        tabHelper.reset()

                        // Finishing is requested only once, even if Hidden arrives again while the
                        // Activity is already finishing.
                        if (!isFinishing) {
                            finish()
                        }
                    }
                    is HomeState.MainLevel -> {
                        // The bar shows only for two or more tabs. For example, one tab gives GONE
                        // and three tabs give VISIBLE.
                        bottomNavigation.visibility = if (viewState.tabs.size > 1) View.VISIBLE else View.GONE
                        fragmentContainer.setVisibleOrGone(true)
                        toolbar.setVisibleOrGone(true)
                        secondLevelToolbar.setVisibleOrGone(false)
                        emptyView.setVisibleOrGone(false)
                        // selectTab runs after setTabs, so the selection applies to the tab list
                        // that was just set.
                        tabHelper.setTabs(viewState.tabs)
                        tabHelper.selectTab(viewState.selectedTab)
                        // The avatar is also reloaded in onStart from the last applied MainLevel
                        // state.
                        loadUserAvatar(viewState.owner)
                        updateToolbar(viewState.owner, viewState.logoUrl, viewState.hasUnreadNotifications, viewState.showSearch)
                        setLoadingIndicator(viewState.isLoading)
                        // An Open action shows a new permission sheet each time a differing
                        // MainLevel state carries it.
                        showPermissionRequest(viewState.permissionState)
                    }
                    is HomeState.SecondLevel -> {
                        bottomNavigation.visibility = View.GONE
                        fragmentContainer.setVisibleOrGone(true)
                        toolbar.setVisibleOrGone(false)
                        secondLevelToolbar.setVisibleOrGone(true)
                        emptyView.setVisibleOrGone(false)
                        // The controller's tabs and fragments are left untouched, so the fragment
                        // container keeps its content under the second-level toolbar.
                        applySecondLevelToolbar(viewState)
                    }
                    is HomeState.CreatePost -> {
                        // The shared data is cleared before the post screen is launched. This
                        // happens even when canAccessFeed is false and nothing is started.
                        homeViewModel.dispatch(HomeEvent.OnSharedDataCleared)
                        if (viewState.canAccessFeed) {
                            startActivity(
                                CommunityListActivity.createIntent(
                                    this,
                                    PostPermission.Writable(false),
                                    viewState.shareData,
                                ),
                            )
                        }
                    }
                }

                // Runs after the branch for every differing state, including Hidden after finish
                // and CreatePost after the launch.
                handleSideEffects(viewState)

                // Recorded only after side effects run, so onStart and onBackNavigation always see
                // the last fully applied state.
                currentState = viewState
            }
        }
    }

    /**
     * An Open action shows a bottom sheet for the requested permission. Dismiss does nothing, and
     * a sheet that is already showing is not closed here.
     */
    private fun showPermissionRequest(action: PermissionAction) {
        when (action) {
            is PermissionAction.Open -> {
                val fragment = PermissionBottomSheetFragment.newInstance(action.requestedPermission)
                fragment.permissionCallback =
                    object : PermissionBottomSheetFragment.PermissionCallback {
                        override fun onResult(granted: Boolean) {
                            // Both callbacks dismiss the sheet themselves. Only a refusal is
                            // reported; a grant results in no event.
                            fragment.dismiss()
                            if (!granted) {
                                homeViewModel.dispatchEvent(PermissionEvent.OnPermissionDeclined(action.requestedPermission))
                            }
                        }

                        override fun onDismissed() {
                            fragment.dismiss()
                            // Closing the sheet without answering counts as declining the same
                            // permission.
                            homeViewModel.dispatchEvent(PermissionEvent.OnPermissionDeclined(action.requestedPermission))
                        }
                    }
                fragment.show(supportFragmentManager, "frag:permissionFragment")
                // Sent right after show(), before the user answers. The answer arrives later
                // through the callback above.
                homeViewModel.dispatchEvent(PermissionEvent.OnPermissionHandled(action.requestedPermission))
            }
            PermissionAction.Dismiss -> Unit
        }.exhaustive
    }

    // The app directory state is only followed while an app directory screen can be shown
    private fun handleSideEffects(viewState: HomeState) {
        // LiveData ignores a second observe call made with the same observer and owner, and
        // removeObserver does nothing for an observer that is not registered. Because of this,
        // repeated states neither duplicate nor break the registration.
        when (viewState) {
            HomeState.Empty -> {
                navigationViewModel.state.removeObserver(appDirectoryStateObserver)
            }
            is HomeState.Error -> {
                navigationViewModel.state.removeObserver(appDirectoryStateObserver)
            }
            HomeState.Hidden -> {
                navigationViewModel.state.removeObserver(appDirectoryStateObserver)
            }
            is HomeState.MainLevel -> {
                // For example, tabs holding one HomeMainFeatureTab whose module is
                // AppDirectoriesFeature start observation. With no such tab, an existing
                // registration is kept rather than removed.
                if (viewState.tabs.filterIsInstance<HomeTab.HomeMainFeatureTab>().any { it.featureModule is ExploreFeature.AppDirectoriesFeature }) {
                    navigationViewModel.state.observe(this, appDirectoryStateObserver)
                } else Unit
            }
            is HomeState.SecondLevel -> {
                // A SecondLevel state for any other section leaves the current registration as it
                // is.
                when (viewState.feature) {
                    AppSection.APP_DIRECTORIES -> {
                        navigationViewModel.state.observe(this, appDirectoryStateObserver)
                    }
                    else -> {
                    }
                }
            }
            is HomeState.CreatePost -> {
                navigationViewModel.state.removeObserver(appDirectoryStateObserver)
            }
        }.exhaustive
    }

    /**
     * Handles a new Intent delivered to a running instance, running the same URL and share steps
     * that onCreate runs for the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.data?.toString()?.also {
            homeViewModel.dispatch(HomeEvent.OnNewUrlReceived(it))
        }
        handleIncomingIntent(intent)
    }

    /**
     * Only SEND and SEND_MULTIPLE are handled; any other action leaves the view model untouched.
     * For example, SEND with one Uri stream gives a one-element streamList.
     */
    fun handleIncomingIntent(intent: Intent) {
        if (intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE) {
            val filesList = when {
                // A single stream that is missing or not a Uri gives an empty list. For multiple
                // streams, a missing extra gives a null list.
                intent.action == Intent.ACTION_SEND -> listOfNotNull((intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri)?.toString())
                else -> intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)?.map { it.toString() }
            }
            // EXTRA_TITLE takes priority over EXTRA_SUBJECT, and the title is null when neither
            // extra is present.
            val title = intent.getStringExtra(Intent.EXTRA_TITLE) ?: intent.getStringExtra(Intent.EXTRA_SUBJECT)
            homeViewModel.dispatch(
                HomeEvent.OnSharedDataReceived(
                    type = intent.type,
                    title = title,
                    text = intent.getStringExtra(Intent.EXTRA_TEXT),
                    streamList = filesList,
                ),
            )
        }
    }

    /**
     * The avatar is reloaded only when the last applied state is MainLevel, because only that
     * state carries an Owner.
     */
    override fun onStart() {
        super.onStart()
        homeViewModel.dispatch(HomeEvent.OnStart)
        (currentState as? HomeState.MainLevel)?.also {
            loadUserAvatar(it.owner)
        }
    }

    override fun onPause() {
        // The event is sent before super.onPause, so it goes out before the Activity itself is
        // paused.
        homeViewModel.dispatch(HomeEvent.OnPause)
        super.onPause()
    }

    /**
     * Always returns true and always sends OnHomeScreenShown first. Only a SecondLevel
     * APP_DIRECTORIES screen also dismisses the directory and sends OnBackPressed; other sections
     * are only reported through ErrorUtils.
     */
    override fun onBackNavigation(): Boolean {
        homeViewModel.dispatch(HomeEvent.OnHomeScreenShown)

        (currentState as? HomeState.SecondLevel)?.also {
            when (it.feature) {
                AppSection.APP_DIRECTORIES -> {
                    navigationViewModel.handleCommand(AppDirectoryEvent.Dismiss)
                    homeViewModel.dispatch(HomeEvent.OnBackPressed)
                }
                else -> ErrorUtils.report("ignore other cases as they are not handled yet")
            }
        }

        return true
    }

    /**
     * Fills the second-level toolbar from the state: its title, an up icon resolved from
     * toolbarUpIcon, and a progress indicator that follows isLoading.
     */
    private fun applySecondLevelToolbar(viewState: HomeState.SecondLevel) {
        secondLevelToolbar.title = viewState.toolbarTitle
        secondLevelToolbar.setNavigationIcon(viewState.toolbarUpIcon.iconResource())
        secondLevelToolbar.setProgressIndicatorForId(4120, viewState.isLoading)
    }

    /**
     * Empty and Error call this with no arguments, which gives the default title, no logo URL and
     * a hidden search item. MainLevel passes its owner, logo, unread flag and search flag.
     */
    private fun updateToolbar(
        currentUser: Owner? = null,
        logoUrl: String? = null,
        hasUnreadNotifications: Boolean = false,
        showSearch: Boolean = false,
    ) {
        // Falls back to DEFAULT_TITLE when the owner, its organizationInfo or the name is null.
        // For example, Empty and Error always show the default title.
        val organizationName: String = currentUser?.organizationInfo?.name ?: getString(ResourceIds.DEFAULT_TITLE)

        toolbar.title = organizationName
        // The logo image gets the same text as the toolbar title as its content description.
        customerLogoView.contentDescription = organizationName
        customerLogoLoader.update(logoUrl, organizationName)
        // The notification badge follows the unread notifications flag passed in; calls with the default
        // arguments always hide it.
        if (hasUnreadNotifications) {
            NotificationBadgeHelper.show(notificationBadge, toolbar, ViewIds.NOTIFICATIONS_MENU_ITEM)
        } else {
            NotificationBadgeHelper.hide(notificationBadge, toolbar, ViewIds.NOTIFICATIONS_MENU_ITEM)
        }

        // If the menu has no search item, nothing happens.
        toolbar.findMenuItemById(ViewIds.SEARCH_MENU_ITEM)?.isVisible = showSearch
    }

    private fun setLoadingIndicator(isLoading: Boolean) {
        toolbar.setProgressIndicatorForId(4112, isLoading)
    }

    /**
     * Does nothing when the menu has no additional-info item. Otherwise it enqueues a request
     * aimed at that menu item, identified by the current account id, sized to ICON_SIZE and using
     * PLACEHOLDER.
     */
    private fun loadUserAvatar(currentUser: Owner) {
        toolbar.menu.findItem(ViewIds.ADDITIONAL_INFO_MENU_ITEM)?.also { menuItem ->
            imageLoader.enqueue(
                ImageRequest.Builder(this)
                    .withMenuItem(menuItem)
                    .withTimestampedId(currentUser.currentAccount.id)
                    .disableImageLoading()
                    .parameters(eventRelay)
                    .withDimensionRes(this, DimenIds.ICON_SIZE)
                    .withResId(DrawableIds.PLACEHOLDER)
                    .build(),
            )
        }
    }

    /**
     * Acts only when the view state differs from the last one. It sends OnFeatureSubScreenOpened
     * only for a ListState followed by a DirectoryEntryListState. The title comes from the details
     * mode, then from the directory name resolved for the current language, and is otherwise
     * empty.
     */
    private fun handleState(state: AppDirectoryState) {
        val viewState = state.viewState
        if (previousContent != viewState) {
            if (viewState is AppDirectoryViewState.DirectoryEntryListState && previousContent is AppDirectoryViewState.ListState) {
                homeViewModel.dispatch(
                    HomeEvent.OnFeatureSubScreenOpened(
                        AppSection.APP_DIRECTORIES,
                        ActionIcon.UP,
                        (state.mode as? AppDirectoryMode.AppDirectoryDetails)?.title
                            ?: viewState.directory?.name?.resolve(languageProvider).orEmpty(),
                    ),
                )
            }
            // Updated on every change, not only on the list-to-entry transition, so the next
            // comparison always uses the latest state.
            previousContent = viewState
        }
    }

    companion object Launcher {

        /**
         * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomeActivity in the
         * task.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        /**
         * Ignores the incoming insets and always reports them as fully consumed.
         */
        private fun View.consumeInsets(windowInsets: WindowInsetsCompat): WindowInsetsCompat = WindowInsetsCompat.CONSUMED
    }
}
