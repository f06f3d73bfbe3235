/*
 * Runs a user-search screen that turns UI input into SearchEvent commands for UserSearchViewModel
 * and redraws itself only from the two LiveData streams that model exposes. A SearchUserState
 * drives the keywords field, the adapter's footer load state and the StatefulNestedScrollView. A
 * PagedList of UserSimple is handed straight to UserDirectoryAdapter. Views are bound in
 * onViewCreated, and the text watcher is attached only in onViewStateRestored, after the framework
 * has restored the field's text, so that restore does not send a KeywordsChanged event;
 * onDestroyView detaches it again. Keyboard focus is requested once per view on the first onStart.
 */
package com.calvinor.android.features.user.directory.ui.search

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import android.os.Bundle
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.widget.BottomSpaceItemDecoration
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.SpaceItemDecoration
import com.calvinor.android.widget.StatefulNestedScrollView
import com.calvinor.android.widget.setTextIfChanged
import com.calvinor.android.widget.setVisibleOrGone
import dagger.hilt.android.AndroidEntryPoint
import androidx.paging.PagedList
import app.feature4.FeatureToggle
import javax.inject.Inject
import app.helpers.KeyboardUtils
import app.message.ErrorMessages
import app.feed2.ParseResult
import res.R
import app.userdirectory2.UserDirectoryAdapter
import app.search.store.SearchEvent2 as SearchEvent
import app.search.store.SearchLoadState
import app.search.store.SearchUserState
import theme2.ThemeEngine
import theme2.ThrottledThemeApplier
import user.UserSimple
import app.usersearch.UserSearchViewModel
import textwatcher.SimpleTextWatcher

/**
 * Fragment displaying search results for user search.
 */
@AndroidEntryPoint
class SearchUserFragment : Hilt_SearchUserFragment() {

    /**
     * Injected by Hilt and used only by setInForeground to report the screen.
     */
    @Inject
    lateinit var trackingManager: AnalyticsListener

    /**
     * Receives every SearchEvent this fragment sends through handleCommand.
     */
    private val viewModel: UserSearchViewModel by viewModels()

    private lateinit var keywordsFieldView: EditText

    private lateinit var clearSearchView: View

    /**
     * Built once in onCreate, then applied to the clear button in onViewCreated and released in
     * onDestroyView.
     */
    private lateinit var clearSearchDynamicThemeViewDecorator: ThrottledThemeApplier

    private lateinit var recyclerView: RecyclerView

    private lateinit var statefulView: StatefulNestedScrollView

    private lateinit var toolbar: CalviNorToolbar

    private lateinit var adapter: UserDirectoryAdapter

    /**
     * Holds the last rendered state so that handleState can skip a state that equals it.
     */
    private var lastState: SearchUserState? = null

    /**
     * Notified only when a rendered state is SearchLoadState.Idle; passing null to setListener
     * stops the callbacks.
     */
    private var listener: Listener? = null

    /**
     * onStart can run several times for one view, for example on returning from the profile
     * activity, so this flag keeps the keyboard from reopening each time. onDestroyView resets it
     * so the next view gets focus again.
     */
    private var focusRequested = false

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val themeEngine = ThemeEngine.getInstance(requireContext())


        // Needs a Context, so it is created here rather than where the field is declared.
        clearSearchDynamicThemeViewDecorator = ThrottledThemeApplier(themeEngine)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_user, container, false)
    }

    override fun onDestroyView() {
        clearSearchDynamicThemeViewDecorator.release()
        // Pairs with the addTextChangedListener call in onViewStateRestored, so a recreated view
        // never carries two watchers.
        keywordsFieldView.removeTextChangedListener(keywordsTextWatcher)
        focusRequested = false
        // Hides the keyboard for whatever view currently has focus in the activity, not just the
        // keywords field.
        hideKeyboard()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        if (!focusRequested) {
            requestKeywordsFocus()
            focusRequested = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the layout lacks the id, so a missing view fails here rather
        // than later.
        toolbar = view.requireViewById(R.id.calvinor_search_navbar)
        toolbar.setOnNavigationClickListener { onNavigationClick(it) }

        keywordsFieldView = view.requireViewById(R.id.calvinor_search_keywords)
        keywordsFieldView.setOnEditorActionListener(editorActionListener)
        keywordsFieldView.setOnKeyListener(keyListener)

        clearSearchView = view.requireViewById(R.id.calvinor_search_clear)
        clearSearchView.setOnClickListener { onClearClick(it) }
        clearSearchDynamicThemeViewDecorator.applyWithTag(clearSearchView)

        adapter = UserDirectoryAdapter()
        adapter.setUserClickListener { onUserClick(it) }
        // The footer's action sends LoadMoreRequested, for example to retry after a page fails to
        // load.
        adapter.setFooterAction { onLoadMore() }

        recyclerView = view.requireViewById(R.id.calvinor_user_results)
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        // The same pixel size serves as both the spacing between items and the space after the
        // last item.
        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.activity_search_sp)
        recyclerView.addItemDecoration(SpaceItemDecoration(dimensionPixelSize))
        recyclerView.addItemDecoration(BottomSpaceItemDecoration(dimensionPixelSize))
        recyclerView.adapter = adapter

        statefulView = view.requireViewById(R.id.calvinor_user_stateful)
        // The scroll view swaps between the results list and its empty or error content according
        // to the number passed to setState.
        statefulView.setDataView(recyclerView)
        statefulView.setEmptyImageResource(R.drawable.logo_onboarding_v1024)
        statefulView.setEmptyTitle(R.string.search_no_results_title)
        statefulView.setEmptySubtitle(R.string.search_no_results_body)
        statefulView.setErrorActionText(R.string.error_try_again)
        statefulView.setErrorImageResource(R.drawable.search_error_image)
        statefulView.setErrorSubtitle(R.string.unknown_issue_body)
        statefulView.setErrorTitle(R.string.unknown_issue)
        // Only the error action does anything: it sends Retried, and the empty action is a no-op.
        statefulView.setOnActionClickListener(object : StatefulNestedScrollView.OnActionClickListener {
            override fun onErrorActionClick(view: StatefulNestedScrollView?) {
                viewModel.handleCommand(SearchEvent.Retried)
            }

            override fun onEmptyActionClick(view: StatefulNestedScrollView?) = Unit
        })

        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and reattach with the next view.
        viewModel.state.observe(viewLifecycleOwner, Observer<SearchUserState> { handleState(it) })
        viewModel.uiState.observe(viewLifecycleOwner, Observer<PagedList<UserSimple>> { onUsersChanged(it) })
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        keywordsFieldView.addTextChangedListener(keywordsTextWatcher)
    }

    /**
     * Runs on every text change. A blank value, including whitespace only such as "  ", hides the
     * clear button, yet the raw text is still sent as KeywordsChanged.
     */
    private val keywordsTextWatcher: TextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            clearSearchView.setVisibleOrGone(!s.isBlank())
            viewModel.handleCommand(SearchEvent.KeywordsChanged(s.toString()))
        }
    }

    /**
     * Returning true consumes the IME search action, while any other action falls through to the
     * default handling.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearch()
            true
        } else {
            false
        }
    }

    /**
     * Checking for ACTION_DOWN only means one hardware Enter press submits once, not once on down
     * and again on up.
     */
    private val keyListener = View.OnKeyListener { _, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            submitSearch()
            true
        } else {
            false
        }
    }

    /**
     * Logs the screen only when the fragment comes into the foreground, not when it leaves.
     */
    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)
        if (inForeground) {
            trackingManager.onScreen(AnalyticsEvent2.SearchUser)
        }
    }

    /**
     * Sends the submit event before hiding the keyboard, and it is reached from both the IME
     * action and the Enter key.
     */
    private fun submitSearch() {
        viewModel.handleCommand(SearchEvent.Submitted)
        KeyboardUtils.hideKeyboard(requireContext(), keywordsFieldView)
    }

    private fun hideKeyboard() {
        val activeView = requireActivity().currentFocus
        if (activeView != null) {
            KeyboardUtils.hideKeyboard(requireContext(), activeView)
        }
    }

    private fun onNavigationClick(view: View?) {
        viewModel.handleCommand(SearchEvent.Closed)
    }

    /**
     * Leaves the field itself untouched; renderState later writes the state's keywords back into
     * it.
     */
    private fun onClearClick(view: View?) {
        viewModel.handleCommand(SearchEvent.KeywordsChanged(""))
    }

    private fun onUserClick(user: UserSimple) {
        openUserProfile(user.id, user.organizationId)
    }

    private fun onLoadMore() {
        viewModel.handleCommand(SearchEvent.LoadMoreRequested)
    }

    private fun handleState(state: SearchUserState) {
        if (state != lastState) {
            renderState(state)
            lastState = state
        }
    }

    private fun onUsersChanged(users: PagedList<UserSimple>) {
        adapter.submitList(users)
    }

    /**
     * When USER_DIRECTORY is disabled, tapping a user does nothing.
     */
    private fun openUserProfile(userId: String, organizationId: String) {
        if (FeatureToggle.USER_DIRECTORY.isEnabled()) {
            startActivity(UserProfileDetailsActivity.createIntent(requireContext(), userId, organizationId))
        }
    }

    private fun requestKeywordsFocus() {
        keywordsFieldView.requestFocus()
        KeyboardUtils.showKeyboard(requireContext(), keywordsFieldView)
    }

    @Suppress("LongMethod")
    private fun renderState(state: SearchUserState) {

        // Passes keywordsTextWatcher along with the new keywords, so text that comes from state,
        // such as after a clear, is applied through setTextIfChanged.
        keywordsFieldView.setTextIfChanged(state.queryField.keywords, keywordsTextWatcher)
        // Every branch sets the adapter's load state, but only Results can make it something other
        // than Empty. Empty and non-empty Results both pass 1 to setState, while Loading and empty
        // Results both pass 2. Idle leaves the stateful view as it was and only notifies the
        // listener.
        when (val internalState = state.internalState) {
            SearchLoadState.Empty -> {
                adapter.setLoadState(ParseResult.Empty)
                statefulView.setState(1)
            }
            SearchLoadState.NotLoaded -> {
                adapter.setLoadState(ParseResult.Empty)
                statefulView.setState(4)
            }
            is SearchLoadState.Results -> {
                // Read into a local so the smart cast to non-null holds inside the when below.
                val errorLoadingMore = internalState.errorLoadingMore
                val result = when {
                    // While more results load the footer is ParseResult.Loading, a failed page shows
                    // the resolved error text, and otherwise the footer falls back to
                    // ParseResult.Empty.
                    internalState.isLoadingMore -> ParseResult.Loading
                    // isLoadingMore is checked first, so a page that is loading again hides any
                    // earlier load-more error.
                    errorLoadingMore != null -> ParseResult.Error(
                        ErrorMessages.resolveText(
                            errorLoadingMore,
                            requireContext()
                        )
                    )
                    else -> ParseResult.Empty
                }
                adapter.setLoadState(result)
                // A search that finds nobody shows the empty state's no-results text.
                statefulView.setState(if (internalState.users.isEmpty()) 2 else 1)

            }
            SearchLoadState.Loading -> {
                adapter.setLoadState(ParseResult.Empty)
                statefulView.setState(2)
            }
            is SearchLoadState.Error -> {
                adapter.setLoadState(ParseResult.Empty)
                statefulView.setState(3)

            }
            // The listener is optional, so with none set this branch only resets the footer.
            SearchLoadState.Idle -> {
                adapter.setLoadState(ParseResult.Empty)
                listener?.onSearchCleared()
            }
        }
    }

    /**
     * Listener for this fragment
     */
    interface Listener {

        /**
         * Called when the search has been cleared.
         */
        fun onSearchCleared()
    }

    companion object {

        fun newInstance(): SearchUserFragment = SearchUserFragment()
    }

}
