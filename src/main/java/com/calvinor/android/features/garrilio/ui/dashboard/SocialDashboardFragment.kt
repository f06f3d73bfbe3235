/*
 * Shows a swipe-to-refresh list of shareable social posts and lets the user share them to a chosen
 * network, to the system share sheet, or open them in a browser or image gallery. The fragment
 * sends SearchChannelCommand values to a view model shared with its activity and redraws from the
 * ContentState and ViewEffect it publishes. Taps on a list item open a bottom sheet whose
 * SharingPolicy calls back here, which either starts SocialSharerActivity or downloads images into
 * content uris for an external app. The view must be set up in onViewCreated before any state
 * arrives, because rendering uses the adapter, list and stateful view created there.
 */
package com.calvinor.android.features.garrilio.ui.dashboard

import app.auth.AuthState
import app.customer.SocialNetworkSetting
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import coil.ImageLoader
import coil.request.ImageRequest
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity
import com.calvinor.android.features.garrilio.ui.selectsharer.SelectSharerProviderBottomSheetFragment
import com.calvinor.android.features.garrilio.ui.sharer.SocialSharerActivity
import androidx.recyclerview.widget.DividerItemDecoration
import com.calvinor.android.widget.ItemDecoration
import com.calvinor.android.widget.StatefulNestedScrollView
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.util3.ErrorMessage
import app.links.AccountPreferences
import app.links.CalviNorIntents
import app.links.TimeProvider
import dashboard.ContentState
import dashboard.SearchChannelCommand
import dashboard.ViewEffect
import dashboard.DashboardAdapter
import app.message.resolveText
import app.links.startActivitySafely
import app.provider.AppFileProviderConfig
import java.io.FileOutputStream
import java.net.URLConnection
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import livedata.observeEvent
import app.helpers.OwnerCrashReporter
import app.account2.OwnerUseCase
import app.feed2.ParseResult as LoadState
import resources.R
import app.share.ShareableContent
import app.share.ShareableMedia
import app.share.SocialDashboardItem
import garrilio.dashboard.GarriLioDashboardViewModel
import theme2.ThemeEngine
import analytics3.AnalyticsListener
import analytics3.SocialNetwork
import analytics3.AnalyticsEvent2
import analytics3.TrackingScreenData

class SocialDashboardFragment : Hilt_SocialDashboardFragment() {

    companion object {
        private const val KEY_NOTIFICATION_ID = "frag:notificationId"
        private const val TAG_SELECT_SOCIAL_NETWORK_FRAGMENT = "frag:selectSocialNetwork"
        private const val PREF_USER_HAS_SEEN_SOCIAL_ADVOCACY_WELCOME_BANNER =
            "prefs:userHasSeenGarriLioWelcomeBanner"
        /**
         * The notification id may be null; it is read back in onViewCreated and passed to the view
         * model's Init command.
         */
        fun newInstance(notificationId: String? = null) = SocialDashboardFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_NOTIFICATION_ID, notificationId)
            }
        }

        /**
         * Identifies the SocialSharerActivity launch so that onActivityResult can show the success
         * snackbar only for that result.
         */
        private const val REQUEST_CODE_SHARER = 2329
    }

    @Inject
    lateinit var languageProvider: LanguageProvider
    @Inject
    lateinit var imageLoader: ImageLoader
    @Inject
    lateinit var trackingManager: AnalyticsListener
    @Inject
    lateinit var ownerUseCase: OwnerUseCase
    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    @Inject
    lateinit var timeProvider: TimeProvider
    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    /**
     * Scoped to the activity, so the same view model instance and its state outlive this
     * fragment's view and are shared with the activity.
     */
    private val viewModel: GarriLioDashboardViewModel by activityViewModels()

    private lateinit var container: ViewGroup
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshView: SwipeRefreshLayout
    private lateinit var statefulView: StatefulNestedScrollView

    private lateinit var adapter: DashboardAdapter
    private lateinit var viewState: ContentState
    private lateinit var dynamicTheme: ThemeEngine
    /**
     * The message currently on screen, so that showSnackbar ignores a repeat of it;
     * dismissSnackbar clears it so the same message can appear again later.
     */
    private var pendingMessage: ErrorMessage? = null
    private var sharerBottomSheet: SelectSharerProviderBottomSheetFragment? = null
    private var snackbar: Snackbar? = null
    /**
     * Runs the auto-hide runnable on the main thread; callbacks are removed on every dismiss and
     * before each new post so only one hide is pending.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds zero spacing until the first updateItemDecoration call removes it and adds one with
     * the spacing dimension.
     */
    private var itemDecoration = ItemDecoration(0, true)

    /**
     * Does not dismiss the snackbar itself; it asks the view model to hide it, five seconds after
     * showSnackbar posted it.
     */
    private val runnable = Runnable {
        viewModel.handleCommand(SearchChannelCommand.HideSnackbar)
    }

    private val feedTag = TrackingScreenData("social_advocacy_feed")

    private val itemListener = object : DashboardAdapter.Listener {
        override fun onDashboardItemClick(
            view: View,
            dashboardItem: SocialDashboardItem,
        ) {
            with(childFragmentManager) {
                // A sheet already attached under the tag is reused as it is; only a newly created
                // one gets the policy and content set and is shown, which avoids stacking two
                // sheets on fast double taps.
                sharerBottomSheet =
                    findFragmentByTag(
                        TAG_SELECT_SOCIAL_NETWORK_FRAGMENT,
                    ) as SelectSharerProviderBottomSheetFragment?
                        ?: SelectSharerProviderBottomSheetFragment.createForShareableContent(
                            shareableContent = dashboardItem.shareableContent,
                        ).apply {
                            sharingPolicy = sharerListener
                            shareableContent = dashboardItem.shareableContent
                            show(this@with, TAG_SELECT_SOCIAL_NETWORK_FRAGMENT)
                        }
            }
        }

        override fun onDashboardItemLongClick(
            view: View,
            dashboardItem: SocialDashboardItem,
        ) {
            openItem(dashboardItem)
        }

        override fun onImageClick(
            view: View,
            dashboardItem: SocialDashboardItem,
            imageUrl: String,
        ) {
            openImageGallery(dashboardItem, imageUrl)
        }

        override fun onWelcomeBannerClick(view: View) {
            viewModel.handleCommand(SearchChannelCommand.MarkBannerSeen)
        }

        override fun onWelcomeBannerDismiss(view: View) {
            viewModel.handleCommand(SearchChannelCommand.DismissBanner(false))
        }
    }

    private val sharerListener = object : SelectSharerProviderBottomSheetFragment.SharingPolicy {
        // Instagram is handled here for media lists only and a link does nothing; any other
        // network id starts SocialSharerActivity for a result. The result is false for the sharer
        // activity path and true for every Instagram case.
        override fun canShareTo(shareableContent: ShareableContent, socialNetworkId: String): Boolean {
            when (socialNetworkId) {
                SocialNetwork.INSTAGRAM.value -> {
                    when (shareableContent) {
                        is ShareableContent.MediaList -> shareToInstagram(shareableContent)
                        is ShareableContent.Link -> Unit
                    }
                }
                else -> {
                    val intent = SocialSharerActivity.createIntentForShareable(
                        context = requireContext(),
                        shareableContent = shareableContent,
                        socialNetworkId = socialNetworkId,
                    )
                    startActivityForResult(intent, REQUEST_CODE_SHARER)
                    return false
                }
            }
            return true
        }

        // A link only shows its text in a dialog and returns false; a media list starts the native
        // image share and returns true.
        override fun canShareAll(shareableContent: ShareableContent): Boolean {
            return when (shareableContent) {
                is ShareableContent.Link -> {
                    showTextShare(shareableContent)
                    false
                }
                is ShareableContent.MediaList -> {
                    shareImages(shareableContent)
                    true
                }
            }
        }
    }

    /**
     * Preferences are per account; when no owner is signed in this returns null and banner
     * state is neither read nor written.
     */
    private fun currentAccountPreferences(): AccountPreferences? {
        (ownerUseCase.getAuthState() as? AuthState.Authenticated)?.owner?.let { owner ->
            return AccountPreferences(requireContext(), owner.currentAccount.id)
        }
        return null
    }

    /**
     * Null when no owner is signed in, which onViewCreated turns into not showing the banner.
     */
    private fun hasSeenWelcomeBanner(): Boolean? = currentAccountPreferences()?.getBoolean(
        PREF_USER_HAS_SEEN_SOCIAL_ADVOCACY_WELCOME_BANNER,
        false,
    )

    /**
     * Removes the pending auto-hide first so it cannot fire a HideSnackbar command after the
     * snackbar is already gone.
     */
    private fun dismissSnackbar() {
        handler.removeCallbacks(runnable)
        snackbar?.dismiss()
        pendingMessage = null
        snackbar = null
    }

    private fun hideRefreshing() {
        swipeRefreshView.isRefreshing = false
    }

    private fun showError(throwable: Exception? = null) {
        // Logs the exception, which may be null, then shows the generic error through the same
        // duplicate-checked snackbar path.
        OwnerCrashReporter.logException(throwable)
        showSnackbar(ErrorMessage.FACTORY.create(R.string.generic_error))
    }

    private fun showSnackbar(message: ErrorMessage?) {
        if (message == null) return
        // Equality relies on ErrorMessage's equals, so an equal message arriving while one is
        // shown produces no second snackbar and no new timer.
        if (message == pendingMessage) return
        pendingMessage = message

        // The snackbar is indefinite; hiding after 5 seconds (5000 ms) is done by the handler
        // runnable below, not by Snackbar's own duration.
        snackbar = Snackbar.make(
            container,
            message.resolveText(requireContext()),
            Snackbar.LENGTH_INDEFINITE,
        ).apply {
            show()
        }
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(5))
    }

    private fun shareImages(shareableContent: ShareableContent.MediaList) {
        // MainScope is not tied to the fragment, so the work continues after the view is
        // destroyed; requireActivity can then throw, which the catch reports through showError
        // only while the fragment is still added.
        MainScope().launch {
            try {
                // Images are downloaded one after another; if any one fails, the exception skips
                // the chooser and the tracking event, and the sheet is still dismissed below.
                val uris = saveImages(shareableContent.mediaList)
                calviNorIntents.shareFiles(
                    activity = requireActivity(),
                    uris = uris,
                    text = shareableContent.title?.value,
                    chooserTitle = R.string.share_images,
                    onError = { showError() },
                )
                trackingManager.onScreen(AnalyticsEvent2.GarriLioSharer(SocialNetwork.NATIVE))
            } catch (e: Exception) {
                if (isAdded) showError(e)
            }
            sharerBottomSheet?.dismiss()
        }
    }

    private fun shareToInstagram(mediaList: ShareableContent.MediaList): Job {
        return MainScope().launch {
            // Tracked before the download, so the event is sent even when saving the image or
            // starting Instagram fails.
            trackingManager.onScreen(AnalyticsEvent2.GarriLioSharer(SocialNetwork.INSTAGRAM))
            try {
                // Only the first media item is shared; an empty list makes first() throw
                // NoSuchElementException, which the catch below reports.
                val uri = saveImage(mediaList.mediaList.first())
                val intent = Intent(resources.getString(R.string.instagram_share_action))
                intent.setPackage(resources.getString(R.string.instagram_package))
                // Lets the receiving app read the FileProvider uri without holding a storage
                // permission.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // The MIME type is guessed from the file extension of the uri, so it depends on
                // the name chosen by AppFileProviderConfig.
                intent.setDataAndType(uri, URLConnection.guessContentTypeFromName(uri.lastPathSegment))
                requireContext().startActivitySafely(intent) { showError() }
            } catch (e: Exception) {
                if (isAdded) showError(e)
            }
            sharerBottomSheet?.dismiss()
        }
    }

    // Downloads the image, stores it as a JPEG file and returns its content uri.
    private suspend fun saveImage(media: ShareableMedia, index: Int? = null): Uri =
        suspendCoroutine { continuation ->
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val request = ImageRequest.Builder(requireContext()).data(media.url).build()
                    // A request that yields no drawable makes requireNotNull throw, which is
                    // logged and passed to the caller through resumeWithException.
                    val drawable = requireNotNull(imageLoader.execute(request).drawable)
                    val bitmap = drawable.toBitmap()
                    // The suffix comes from the index: saveImages passes 0, 1, 2 and so on, giving
                    // "_0", "_1", "_2"; with the default null index the template gives "_null".
                    val file = AppFileProviderConfig.createImageFileWithSuffix(
                        requireContext(),
                        dateTimeFormatProvider,
                        timeProvider,
                        "_$index",
                    )
                    val uri = FileProvider.getUriForFile(requireContext(), AppFileProviderConfig.MEDIA_AUTHORITY, file)
                    val stream = FileOutputStream(file)
                    // Written as JPEG at quality 90 before the caller's intent receives the uri,
                    // so the file is complete when another app reads it.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
                    stream.flush()
                    stream.close()
                    continuation.resume(uri)
                } catch (e: Exception) {
                    OwnerCrashReporter.logException(e)
                    continuation.resumeWithException(e)
                }
            }
        }

    private suspend fun saveImages(mediaList: List<ShareableMedia>): List<Uri> =
        mediaList.mapIndexed { index, media -> saveImage(media, index) }

    private fun showTextShare(shareableContent: ShareableContent.Link) {
        // Null or empty description and url are skipped; for description "A" and url "B" the
        // message is "A", a blank line, then "B", and with both missing it is empty.
        val description = mutableListOf<CharSequence>()
        shareableContent.description?.value?.takeIf { it.isNotEmpty() }?.let { description.add(it) }
        shareableContent.shareableUrl?.value?.takeIf { it.isNotEmpty() }?.let { description.add(it) }
        calviNorIntents.showDialog(
            activity = requireActivity(),
            message = description.joinToString("\n\n"),
            title = shareableContent.suggestedComment?.value,
            buttonLabel = R.string.ok,
            onClick = { },
        )
    }

    private fun openItem(dashboardItem: SocialDashboardItem) {
        when (val shareableContent = dashboardItem.shareableContent) {
            is ShareableContent.Link -> {
                // A link item without a url throws IllegalArgumentException here instead of
                // opening an empty address.
                val url = requireNotNull(shareableContent.shareableUrl?.value)
                calviNorIntents.openUrl(
                    activity = requireActivity(),
                    color = dynamicTheme.themeConfig.primaryColor,
                    url = url,
                )
            }
            is ShareableContent.MediaList -> {
                startActivity(
                    ImageFullscreenGalleryActivity.newIntent(
                        context = requireActivity(),
                        focusedImagePosition = 0,
                        imageUrlList = shareableContent.mediaList.mapNotNull { it.url },
                    ),
                )
            }
        }
    }

    private fun openImageGallery(dashboardItem: SocialDashboardItem, imageUrl: String) {
        when (val shareableContent = dashboardItem.shareableContent) {
            is ShareableContent.Link -> {
                val url = requireNotNull(shareableContent.shareableUrl?.value)
                calviNorIntents.openUrl(
                    activity = requireActivity(),
                    color = dynamicTheme.themeConfig.primaryColor,
                    url = url,
                )
            }
            is ShareableContent.MediaList -> {
                // The focus index is taken in the filtered list: for urls a, null, b and a tap on
                // b the list is a, b and the position is 1; a url not in the list gives -1.
                shareableContent.mediaList.mapNotNull { it.url }.let {
                    startActivity(
                        ImageFullscreenGalleryActivity.newIntent(
                            context = requireActivity(),
                            focusedImagePosition = it.indexOf(imageUrl),
                            imageUrlList = it,
                        ),
                    )
                }
            }
        }
    }

    private fun handleViewEffect(viewEffect: ViewEffect) {
        when (viewEffect) {
            is ViewEffect.ShowSnackbar -> showSnackbar(viewEffect.message)
            is ViewEffect.DismissSnackbar -> dismissSnackbar()
        }
    }

    @Suppress("NestedBlockDepth")
    private fun renderViewState(viewState: ContentState) {
        // Stored for updateStatefulView, which reads this field instead of taking a parameter.
        this.viewState = viewState
        adapter.apply {
            submitList(viewState.items)
            val loadMoreError = viewState.loadMoreError
            // An empty state maps to the Loading footer, a load-more error to an Error footer with
            // its resolved text, and anything else to Empty.
            setLoadState(
                when {
                    viewState.isEmpty -> LoadState.Loading
                    loadMoreError != null -> LoadState.Error(loadMoreError.resolveText(requireContext()))
                    else -> LoadState.Empty
                },
            )
            hasWelcomeBanner = viewState.showBanner == true
            // Re-applied on every render because the decoration depends on whether the banner is
            // the first row.
            updateItemDecoration(requireContext(), hasWelcomeBanner)
        }
        updateStatefulView()
    }

    private fun updateItemDecoration(context: Context, hasWelcomeBanner: Boolean?) {
        val winkDecoration = context.resources.getDimensionPixelSize(R.dimen.social_dashboard_item_spacing)
        // The old decoration is removed before the new one is added, otherwise spacing would be
        // added again on each render.
        recyclerView.removeItemDecoration(itemDecoration)
        itemDecoration = ItemDecoration(winkDecoration, hasWelcomeBanner == true)
        recyclerView.addItemDecoration(itemDecoration)
    }

    private fun markWelcomeBannerSeen() {
        currentAccountPreferences()?.edit()?.putBoolean(
            PREF_USER_HAS_SEEN_SOCIAL_ADVOCACY_WELCOME_BANNER,
            true,
        )?.apply()
    }

    // States of the stateful view: 1 data, 2 empty, 3 error, 4 loading.
    private fun updateStatefulView() {
        val viewState = this.viewState
        val isEmptyList = viewState.items?.isEmpty() == true
        val emptyMessage = viewState.emptyMessage

        // An explicit empty message takes priority over loading, error and items, and its subtitle
        // falls back to 0 when absent.
        if (emptyMessage != null) {
            statefulView.apply {
                setEmptyTitle(emptyMessage.title)
                setEmptySubtitle(emptyMessage.subtitle ?: 0)
                setEmptyImageResource(emptyMessage.image)
                state = 2
            }
            hideRefreshing()
            return
        }

        val error = viewState.error
        when {
            // While loading with items already present the list stays visible (state 1) under the
            // refresh spinner, and only an empty list shows the loading view.
            viewState.loading -> {
                statefulView.state = if (isEmptyList) {
                    4
                } else {
                    1
                }
                dismissSnackbar()
                showRefreshing()
            }
            // An error replaces the list only when there is nothing to show; with items, the error
            // is left to snackbars or the load-more footer.
            error != null && viewState.items.isNullOrEmpty() -> {
                statefulView.setErrorTitle(error.resolveText(requireContext()))
                statefulView.state = 3
                dismissSnackbar()
                hideRefreshing()
            }
            !viewState.items.isNullOrEmpty() -> {
                statefulView.state = 1
                hideRefreshing()
            }
            else -> {
                statefulView.state = 2
                dismissSnackbar()
                hideRefreshing()
            }
        }
    }

    private fun showRefreshing() {
        swipeRefreshView.isRefreshing = true
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Counts a dashboard screen view each time the fragment becomes the visible page.
        if (menuVisible) {
            trackingManager.onScreen(AnalyticsEvent2.GarriLioDashboard)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Other request codes and cancelled results are ignored; this snackbar bypasses
            // pendingMessage and the auto-hide timer.
            REQUEST_CODE_SHARER == requestCode && Activity.RESULT_OK == resultCode -> {
                Snackbar.make(
                    container,
                    R.string.shared_successfully,
                    Snackbar.LENGTH_LONG,
                ).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded once per fragment instance; openItem and openImageGallery read its primary color
        // for the browser.
        dynamicTheme = ThemeEngine.getInstance(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_social_dashboard, container, false)

    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context

        container = view.requireViewById(R.id.container)
        recyclerView = view.requireViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.VERTICAL
            }
            // Adds dividers using DividerItemDecoration's vertical orientation constant, separate
            // from the spacing decoration that renderViewState swaps.
            addItemDecoration(DividerItemDecoration(this.context, 1))
        }
        swipeRefreshView = view.requireViewById<SwipeRefreshLayout>(R.id.swipe_refresh).also {
            it.setOnRefreshListener {
                viewModel.handleCommand(SearchChannelCommand.Refresh)
            }
        }
        statefulView = view.requireViewById<StatefulNestedScrollView>(R.id.stateful_view).apply {
            setDataView(recyclerView)

            setEmptyTitle(R.string.social_empty_title)
            setEmptySubtitle(R.string.social_empty_subtitle)
            setEmptyImageResource(R.drawable.illustration_social_empty)

            setErrorTitle(R.string.social_error_title)
            setErrorSubtitle(R.string.social_error_subtitle)
            setErrorActionText(R.string.social_error_action)
            setErrorImageResource(R.drawable.illustration_social_error)
            setOnActionClickListener(object : StatefulNestedScrollView.OnActionClickListener {
                // Only the error view has an action (its text is set above).
                override fun onEmptyActionClick(pView: StatefulNestedScrollView) = Unit

                override fun onErrorActionClick(pView: StatefulNestedScrollView) {
                    viewModel.handleCommand(SearchChannelCommand.Refresh)
                }
            })
        }

        val owner = getBaseActivity().getOwner()
        adapter = DashboardAdapter(
            languageProvider = languageProvider,
            imageLoader = imageLoader,
            socialNetworksAvailable = owner?.organizationInfo?.socialNetworkSettings.orEmpty()
                .filterIsInstance<SocialNetworkSetting>()
                .filter { it.isSupported() && it.isSocialNetworkActive() },
        ).apply {
            setListener(itemListener)
        }
        recyclerView.adapter = adapter

        val notificationId = arguments?.getString(KEY_NOTIFICATION_ID)

        // Unlike the adapter setup above, this requires a signed-in owner and throws
        // IllegalArgumentException when there is none.
        val organization = requireNotNull(getBaseActivity().getOwner()).organizationInfo
        val hasSharers = organization.socialNetworkSettings.filterIsInstance<SocialNetworkSetting>()
            .any { it.isSocialNetworkActive() && it.isSupported() }
        // True only when the preference was read and is false; an unreadable preference (no owner)
        // gives null, which becomes false for Init.
        val showWelcomeBanner = hasSeenWelcomeBanner()?.not()
        viewModel.handleCommand(
            SearchChannelCommand.Init(
                customer = organization.slug.orEmpty(),
                notificationId = notificationId,
                hasSharers = hasSharers,
                hasAcceptedTerms = owner?.hasAcceptedTerms == true,
                shouldShowBanner = showWelcomeBanner == true,
            ),
        )

        // Written after Init has read the old value, so the banner is requested on the first visit
        // and is not requested again for that account.
        markWelcomeBannerSeen()
        // Applies the banner spacing before the first state arrives, using the same banner
        // decision sent to Init.
        updateItemDecoration(context, showWelcomeBanner)

        // Bound to the view lifecycle, so rendering stops when the view is destroyed and a new
        // view gets the latest state on creation.
        viewModel.viewStateLiveData.observe(
            viewLifecycleOwner,
            { renderViewState(it) },
        )
        // observeEvent delivers each snackbar effect once, so a recreated view does not replay an
        // old snackbar.
        viewModel.listStateLiveData.observeEvent(viewLifecycleOwner) { handleViewEffect(it) }
    }
}
