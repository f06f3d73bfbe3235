/*
 * Runs the search screen by mapping SearchViewModel states to UI actions, much like the
 * saved-items activity. createIntent stores an optional tag in the intent, and applyState reads it
 * back only when it first adds SearchFragment. Opening an entry takes one of two paths: native
 * entries get an intent from buildNavigationIntent, and web entries go through the injected
 * CalviNorIntents.navigate. Both paths then dispatch OnEntryOpenHandled so the view model leaves
 * that state. Up navigation becomes SearchAction.OnBackPressed, and the activity finishes only on
 * a Finished state.
 */
package com.calvinor.android.features.search.screen

import analytics3.AnalyticsScreen2
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.FragmentContainerView
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import com.calvinor.android.widget.applyInsetPadding
import app.community.select.toRoute
import core.R
import javax.inject.Inject
import app.links.CalviNorIntents
import app.livedata.observeNonNull
import search.ResourceItem
import app.search.SearchAction
import search.SearchViewModel
import app.search.ui.SearchEvent2
import app.text.resolve
import app.url.withHeadlessMode
import app.video.state.PlaylistOrVideo

internal class SearchActivity : Hilt_SearchActivity() {

    private val viewModel: SearchViewModel by viewModels<SearchViewModel>()

    /**
     * Filled in by Hilt during super.onCreate, so it is ready before any state is applied.
     */
    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    /**
     * Last applied state, so equal repeated emissions are skipped; it is null again after
     * recreation.
     */
    private var lastState: SearchEvent2? = null

    companion object {

        /**
         * Create an Intent that allow navigation to search screen
         *
         * @param context the android context to build the intent
         * @param tag A potential tag for filter the search query
         * @return The ready-to-use intent.
         */
        fun createIntent(context: Context, tag: String? = null): Intent {
            val intent = Intent(context, SearchActivity::class.java)
            // A null tag is stored as a null extra, and getStringExtra later returns null, so the
            // fragment then gets no filter.
            intent.putExtra("com.calvinor.android.extra.TAG", tag)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container_view)

        // The !! throws if the layout lacks this container, so the layout and the id must stay in
        // step.
        findViewById<FragmentContainerView>(R.id.activity_fragment_container_view)!!.applyInsetPadding()

        viewModel.state.observeNonNull(this) { globalState ->
            if (globalState != lastState) {
                lastState = globalState
                applyState(globalState)
            }
        }

        // Dispatched after observation starts, so the resulting state is seen by applyState.
        viewModel.dispatch(SearchAction.Init)
    }

    /**
     * Manage state for the activity.
     * @param state Current state to apply.
     */
    private fun applyState(state: SearchEvent2) {
        when (state) {
            is SearchEvent2.Finished -> finish()

            is SearchEvent2.EntryAction.SearchEntry -> {
                startActivity(buildNavigationIntent(state.entry))
                // The handled report passes the raw value of the entry id, unlike the saved-items
                // screen, which passes the id itself.
                viewModel.dispatch(SearchAction.OnEntryOpenHandled(state.entry.resourceItemId.value))
            }

            is SearchEvent2.Search -> {
                val fragmentManager = supportFragmentManager
                // Only add the fragment once, it is restored by the fragment manager afterwards.
                if (fragmentManager.findFragmentByTag("frag:search") == null) {
                    // The tag is read from the launching intent only on the first add; after
                    // recreation the fragment manager restores the fragment, and this branch is
                    // skipped.
                    val tag = intent.getStringExtra("com.calvinor.android.extra.TAG")
                    val fragment = SearchFragment.newInstance(tag)
                    val transaction = fragmentManager.beginTransaction()
                    transaction.add(R.id.activity_fragment_container_view, fragment, "frag:search")
                    transaction.commit()
                }
            }

            is SearchEvent2.EntryAction.WebEntry -> {
                // Web entries skip buildNavigationIntent; the url, app web link and organization
                // id are passed on, and the navigation choice is left to CalviNorIntents.
                calviNorIntents.navigate(
                    state.url,
                    state.appWebLink,
                    state.organizationId,
                    this,
                )
                // Reported like native entries, so a redelivered WebEntry does not navigate twice.
                viewModel.dispatch(SearchAction.OnEntryOpenHandled(state.entry.resourceItemId.value))
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        viewModel.dispatch(SearchAction.OnBackPressed)
        return true
    }

    /**
     * An exhaustive expression, so each ResourceItem subtype must map to exactly one screen here.
     */
    private fun buildNavigationIntent(resource: ResourceItem): Intent = when (resource) {
        is ResourceItem.Community -> {
            // The flag marks the space as opened from search.
            SpaceDetailsActivity.createIntent(
                this,
                resource.communityId.toRoute(),
                isComingFromSearch = true,
            )
        }
        is ResourceItem.Content -> {
            ContentDetailsActivity.createIntent(
                this,
                resource.contentId,
                ContentDetailsActivity.ComingFrom.Shortcut,
            )
        }
        is ResourceItem.Post -> {
            PostDetailsActivity.buildPostIntent(
                this,
                resource.postId.postId,
            )
        }

        is ResourceItem.LearningPath -> {
            // Learning paths open as a plain web page with the raw url and a toolbar title
            // resolved against this context.
            WebpagesActivity.createIntent(
                this,
                AnalyticsScreen2.NONE,
                resource.url,
                resource.toolbarTitle.resolve(this),
            )
        }

        is ResourceItem.TrainingCourse -> {
            // Handled the same way as LearningPath: a resolved title and no headless url.
            WebpagesActivity.createIntent(
                this,
                AnalyticsScreen2.NONE,
                resource.url,
                resource.toolbarTitle.resolve(this),
            )
        }

        is ResourceItem.Video -> {
            // A single video is wrapped as PlaylistOrVideo.Video so the details screen knows which
            // kind of id it has.
            VideoDetailsActivity.buildIntent(
                this,
                PlaylistOrVideo.Video(videoId = resource.id),
            )
        }

        is ResourceItem.Playlist -> {
            // Playlists share the video details screen, which tells them apart by the Playlist
            // wrapper.
            VideoDetailsActivity.buildIntent(
                this,
                PlaylistOrVideo.Playlist(playlistId = resource.playlistId),
            )
        }

        is ResourceItem.Article -> {
            // Articles use the headless form of the url and pass no toolbar title.
            WebpagesActivity.createIntent(
                this,
                AnalyticsScreen2.NONE,
                resource.url.withHeadlessMode(),
            )
        }

        is ResourceItem.GenericDocument -> {
            // Same headless web page path as Article.
            WebpagesActivity.createIntent(
                this,
                AnalyticsScreen2.NONE,
                resource.url.withHeadlessMode(),
            )
        }

        is ResourceItem.Event -> {
            // Events also open as a headless web page with no title.
            WebpagesActivity.createIntent(
                this,
                AnalyticsScreen2.NONE,
                resource.url.withHeadlessMode(),
            )
        }

        is ResourceItem.User -> {
            // Users open their profile details by user id.
            UserProfileDetailsActivity.createIntent(
                this,
                resource.userId,
            )
        }
    }
}
