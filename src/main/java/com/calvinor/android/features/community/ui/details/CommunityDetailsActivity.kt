/*
 * Shows one community, whose id comes from a view deep link or an extra, by loading it into a view
 * model and rendering each new state it emits. Details and about screens are swapped as tagged
 * fragments on the back stack. Messages, the filter screen and links are one-shot states, and each
 * is acknowledged back to the view model through dispatch. Filter results return through
 * onActivityResult as a FilterChanged action, and up navigation is sent as a Back action so that
 * closing happens only when a Close state arrives.
 */
package com.calvinor.android.features.community.ui.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.calvinor.android.R
import com.calvinor.android.content.showMessage
import com.calvinor.android.features.community.model.FilterState
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.state.CommunityDetailsState
import com.calvinor.android.features.community.ui.filter.CommunityFilterActivity
import com.calvinor.android.features.content.link.ContentLink
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.search.SearchActivityLegacy
import com.calvinor.android.features.webtab.WebTabActivity
import com.calvinor.android.util.DateFormatter
import com.calvinor.android.util.deeplink.parser.DeepLinkType
import com.calvinor.android.util.deeplink.parser.DeepLinkUtil
import javax.inject.Inject

class CommunityDetailsActivity : CommunityDetailsBaseActivity() {

    /**
     * Used only to resolve an OpenLink state's data into a URL string.
     */
    @Inject
    lateinit var languageProvider: DateFormatter

    /**
     * Last rendered state; a new emission that equals it is skipped, so a repeated equal state
     * does not show a message or open a screen twice.
     */
    private var state: CommunityDetailsState? = null
    private lateinit var communityId: String
    private val viewModel by viewModels<CommunityDetailsViewModel>()

    /**
     * Returns true to mark the up press as handled; any actual closing waits for the view model's
     * Close state.
     */
    override fun onSupportNavigateUp(): Boolean {
        viewModel.dispatch(CommunityDetailsAction.Back)
        return true
    }

    override fun createReturnIntent(): Intent {
        // Only createIntentFromStack sets this flag, so intents from createIntent fall back to the
        // home screen.
        return if (intent.getBooleanExtra("com.calvinor.android.extra.EXTRA_IS_COMING_FROM_SEARCH", false)) {
            SearchActivityLegacy.newIntent(this)
        } else {
            HomeActivity.newIntent(this)
        }
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 4215 is the request code of the filter screen
        if (requestCode == 4215 && resultCode == RESULT_OK && data != null) {
            val filterState =
                data.getParcelableExtra<FilterState>("com.calvinor.android.extra.filterQuery")
            if (filterState != null) {
                viewModel.dispatch(CommunityDetailsAction.FilterChanged(communityId, filterState))
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deepLinkUri = intent.data
        // A view intent without data falls through to the extra, so a plain launch and a deep link
        // share one path.
        val communityId =
            if (Intent.ACTION_VIEW == intent.action && deepLinkUri != null) {
                DeepLinkUtil.getId(deepLinkUri, DeepLinkType.COMMUNITY)
            } else {
                intent.getStringExtra("com.calvinor.android.extra.COMMUNITY_ID")
            }
        // Catches both a missing id and one that is empty or only whitespace, and stops before the
        // view model is touched.
        if (communityId.isNullOrBlank()) {
            androidx.core.app.g_2.e(this)
            return
        } else {
            this.communityId = communityId
        }
        // Loading is requested before observing, so the first state delivered can already reflect
        // this community.
        viewModel.loadCommunity(communityId)
        viewModel.state.observe(this) { state ->
            if (state != this@CommunityDetailsActivity.state) {
                this@CommunityDetailsActivity.state = state
                when (state) {
                    is CommunityDetailsState.ShowDetails -> {
                        // The factory lambda runs only when no fragment with this tag exists, so
                        // no fragment is built for a screen that is already present.
                        swapFragment("frag:communityDetails") {
                            CommunityDetailsFragment.newInstance(communityId)
                        }
                    }
                    is CommunityDetailsState.ShowAbout -> {
                        swapFragment("frag:communityAbout") { CommunityAboutFragment() }
                    }
                    is CommunityDetailsState.ShowMessage -> {
                        showMessage(this, state.data.value)
                        viewModel.dispatch(CommunityDetailsAction.MessageShown)
                    }
                    is CommunityDetailsState.ShowFilter -> {
                        startActivityForResult(
                            CommunityFilterActivity.newIntent(
                                this,
                                state.data.value ?: FilterState(communityId)
                            ),
                            4215
                        )
                        viewModel.dispatch(CommunityDetailsAction.FilterOpened)
                    }
                    is CommunityDetailsState.OpenLink -> {
                        // When resolve yields null no browser opens, but LinkOpened is still
                        // dispatched so the state does not stay on this link.
                        state.data.resolve(languageProvider)?.let {
                            startActivity(WebTabActivity.newIntent(this, ContentLink.fromUrl(it)))
                        }
                        viewModel.dispatch(CommunityDetailsAction.LinkOpened)
                    }
                    is CommunityDetailsState.Close -> {
                        // A true value finishes directly when the activity came back from the
                        // stack and otherwise uses navigateBack; a false value always finishes.
                        if (state.data) {
                            if (intent.getBooleanExtra("com.calvinor.android.extra.EXTRA_IS_BACK_FROM_STACK", false)) {
                                finish()
                            } else {
                                navigateBack()
                            }
                        } else {
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * A tag already present is popped back to, with flags 0 keeping that entry and dropping the
     * ones above it. A new tag is added as the first entry, or replaces the current fragment when
     * entries exist, and in both cases the transaction is pushed under that tag. For example,
     * details then about gives [details, about], and showing details again pops about off.
     */
    private fun swapFragment(tag: String, getFragment: () -> Fragment) {
        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            supportFragmentManager.popBackStack(tag, 0)
        } else {
            if (supportFragmentManager.backStackEntryCount == 0) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                transaction.add(R.id.content, getFragment(), tag)
                transaction.addToBackStack(tag)
                transaction.commit()
            } else {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                transaction.replace(R.id.content, getFragment(), tag)
                transaction.addToBackStack(tag)
                transaction.commit()
            }
        }
    }

    companion object CommunityDetailsLauncher {
        /**
         * JvmStatic lets Java callers use this without the companion name; a null id makes
         * onCreate stop early.
         */
        @JvmStatic
        fun createIntent(context: Context, communityId: String?): Intent =
            Intent(context, CommunityDetailsActivity::class.java)
                .putExtra("com.calvinor.android.extra.COMMUNITY_ID", communityId)

        /**
         * Sets both flags that createReturnIntent and the Close handling read.
         */
        fun createIntentFromStack(
            context: Context?,
            communityId: String?,
            isComingFromSearch: Boolean,
            isBackFromStack: Boolean
        ): Intent = Intent(context, CommunityDetailsActivity::class.java)
            .putExtra("com.calvinor.android.extra.COMMUNITY_ID", communityId)
            .putExtra("com.calvinor.android.extra.EXTRA_IS_COMING_FROM_SEARCH", isComingFromSearch)
            .putExtra("com.calvinor.android.extra.EXTRA_IS_BACK_FROM_STACK", isBackFromStack)
    }
}
