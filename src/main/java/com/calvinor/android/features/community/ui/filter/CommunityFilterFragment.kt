/*
 * Shows a community's post filter as four rows: keyword, post types, relevant comment and tags.
 * User edits go to the activity-scoped OwnerSpacesViewModel as CommunityFilterAction commands. Its
 * filteredSpaces and owner LiveData come back into currentFilter, filterSettings and tagSource,
 * and refreshUi redraws every row from those fields. Tapping a row, or the navigation icon, calls
 * the FilterListener set through setFilterListener. Nothing is reported if no listener is set. The
 * lateinit views are assigned in onViewCreated, so refreshUi and the update methods only work once
 * that has run.
 */
package com.calvinor.android.features.community.ui.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import app.auth.AuthState
import app.chat.model.PostType
import app.chat.model.CommunityTag
import app.community.Community
import app.community.CommunityFilterAction
import app.community.CommunityFilterQuery
import app.community.CommunityFilterType
import app.di3.ColorResourceIds
import app.di3.DrawableIds
import app.di3.LayoutResourceIds
import resources.MenuResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds
import app.helpers.KeyboardUtils
import app.helpers.LanguageProvider
import app.spaces2.OwnerSpacesViewModel
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.TrackingScreenData
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.applyColor
import com.calvinor.android.widget.setTextIfChanged
import com.calvinor.android.widget.setVisibleOrGone
import dagger.hilt.android.AndroidEntryPoint
import textwatcher.SimpleTextWatcher
import java.util.Locale
import javax.inject.Inject

/** Fragment used to filter the content inside a community. */
@AndroidEntryPoint
class CommunityFilterFragment : Hilt_CommunityFilterFragment() {

    /**
     * Callbacks to the host: onFilterChanged gets the query when the user leaves, and
     * onFilterTypeSelected gets the row tapped so its options can be shown.
     */
    interface FilterListener {
        fun onFilterChanged(filter: CommunityFilterQuery?)
        fun onFilterTypeSelected(type: CommunityFilterType)
    }

    private val viewModel: OwnerSpacesViewModel by activityViewModels()

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var trackingManager: AnalyticsListener

    private var filterListener: FilterListener? = null

    /**
     * Community from the latest filteredSpaces emission; its id tags analytics events and its tags
     * feed the tags row.
     */
    private var currentFilter: Community? = null
    /**
     * Query from the latest filteredSpaces emission; null until the first emission arrives.
     */
    private var filterSettings: CommunityFilterQuery? = null
    /**
     * Latest owner value; the tags row shows only while this is AuthState.Authenticated.
     */
    private var tagSource: AuthState? = null

    private lateinit var keywordView: View
    private lateinit var keywordTitle: TextView
    private lateinit var keywordEditText: EditText
    private lateinit var keywordClearView: View

    private lateinit var postTypesView: View
    private lateinit var postTypesSelection: TextView
    private lateinit var postTypesTitle: TextView
    private lateinit var postTypesClearView: View

    private lateinit var relevantCommentView: View
    private lateinit var relevantCommentSelection: TextView
    private lateinit var relevantCommentTitle: TextView
    private lateinit var relevantCommentClearView: View

    private lateinit var tagsView: View
    private lateinit var tagsSelection: TextView
    private lateinit var tagsTitle: TextView
    private lateinit var tagsClearView: View
    private lateinit var toolbar: CalviNorToolbar

    private val screenName = TrackingScreenData("community_filter")

    /**
     * Sends every text edit to the view model as an UpdateKeyword command, including edits made by
     * setText, and hides the clear icon once the text is blank.
     */
    private val keywordWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(token: CharSequence, start: Int, before: Int, count: Int) {
            super.onTextChanged(token, start, before, count)
            viewModel.onCommand(CommunityFilterAction.UpdateKeyword(token.toString()))
            keywordClearView.setVisibleOrGone(!token.isNullOrBlank())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutResourceIds.fragment_community_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.requireViewById(ViewIds.toolbar)
        toolbar.setTitle(ResourceIds.community_filter_title)
        toolbar.setOnNavigationClickListener {
            // Reports the query of the latest filteredSpaces value, which is null if nothing has
            // been emitted; the analytics event is only sent when the community id is known.
            filterListener?.onFilterChanged(viewModel.filteredSpaces.value?.query)
            currentFilter?.id?.let {
                trackingManager.onScreen(AnalyticsEvent2.FilterPostsOfCommunityValidate(it))
            }
        }
        toolbar.setNavigationIcon(DrawableIds.filter_navigation_icon)
        toolbar.inflateMenu(MenuResourceIds.community_filter)
        toolbar.menu.findItem(ViewIds.action_clear_filters).actionView
            ?.findViewById<View>(ViewIds.clear_filters_button)
            ?.setOnClickListener {
                // After the Clear command the edit text is emptied too; that setText fires
                // keywordWatcher, which also sends UpdateKeyword with an empty string.
                viewModel.onCommand(CommunityFilterAction.Clear)
                keywordEditText.setText("")
                currentFilter?.id?.let {
                    trackingManager.onScreen(
                        AnalyticsEvent2.FilterPostsOfCommunityClear(it),
                    )
                }
            }

        keywordView = view.requireViewById(ViewIds.keyword)
        // The lambda reads keywordTitle and keywordEditText only when clicked, after they are
        // assigned below, so the lateinit fields are set by then.
        keywordView.setOnClickListener {
            keywordTitle.visibility = View.VISIBLE
            keywordEditText.requestFocus()
        }
        keywordTitle = view.requireViewById(ViewIds.keyword_title)
        keywordEditText = view.requireViewById(ViewIds.keyword_edit_text)
        keywordEditText.addTextChangedListener(keywordWatcher)
        keywordClearView = view.requireViewById(ViewIds.keyword_clear)
        keywordClearView.setOnClickListener {
            keywordEditText.setText("")
        }
        // Any focus change redraws the keyword row, so the title, hint and keyboard follow focus.
        keywordEditText.setOnFocusChangeListener { _, _ ->
            updateKeywordView(filterSettings)
        }

        postTypesView = view.requireViewById(ViewIds.post_types)
        postTypesView.setOnClickListener {
            filterListener?.onFilterTypeSelected(CommunityFilterType.POST_TYPE)
        }
        postTypesSelection = view.requireViewById(ViewIds.post_types_selection)
        postTypesTitle = view.requireViewById(ViewIds.post_types_title)
        postTypesClearView = view.requireViewById(ViewIds.post_types_clear)
        postTypesClearView.setOnClickListener {
            // An empty list, not null, is sent to clear the post type selection.
            viewModel.onCommand(CommunityFilterAction.UpdatePostTypes(emptyList()))
        }

        relevantCommentView = view.requireViewById(ViewIds.relevant_comment)
        relevantCommentView.setOnClickListener {
            filterListener?.onFilterTypeSelected(CommunityFilterType.RELEVANT_COMMENT)
        }
        relevantCommentSelection = view.requireViewById(ViewIds.relevant_comment_selection)
        relevantCommentTitle = view.requireViewById(ViewIds.relevant_comment_title)
        relevantCommentClearView = view.requireViewById(ViewIds.relevant_comment_clear)
        relevantCommentClearView.setOnClickListener {
            // Null removes the relevant comment filter, while true or false selects "with" or
            // "without".
            viewModel.onCommand(CommunityFilterAction.UpdateRelevantComment(null))
        }

        tagsView = view.requireViewById(ViewIds.tags)
        tagsView.setOnClickListener {
            filterListener?.onFilterTypeSelected(CommunityFilterType.TAG)
        }
        tagsSelection = view.requireViewById(ViewIds.tags_selection)
        tagsTitle = view.requireViewById(ViewIds.tags_title)
        tagsClearView = view.requireViewById(ViewIds.tags_clear)
        tagsClearView.setOnClickListener {
            viewModel.onCommand(CommunityFilterAction.UpdateTags(emptyList()))
        }

        // Each emission replaces both the community and the query before the rows are redrawn.
        viewModel.filteredSpaces.observe(viewLifecycleOwner) {
            currentFilter = it.community
            filterSettings = it.query
            refreshUi()
        }

        viewModel.owner.observe(viewLifecycleOwner) {
            tagSource = it
            refreshUi()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        refreshUi()
    }

    /**
     * Shows or hides the clear-filters menu item.
     */
    private fun setToolbarFilterVisible(show: Boolean) {
        toolbar.setMenuItemVisibility(ViewIds.action_clear_filters, show)
    }

    /**
     * Redraw the views according to the new [currentFilter] and [filterSettings] data.
     */
    private fun refreshUi() {
        // With no query yet, the clear-filters item keeps its current visibility.
        filterSettings?.let {
            setToolbarFilterVisible(it.isNotEmpty())
        }

        updateKeywordView(filterSettings)
        updatePostTypesView(filterSettings)
        updateRelevantCommentView(filterSettings)
        updateTagsView(tagSource, filterSettings)
    }

    private fun updateKeywordView(filter: CommunityFilterQuery?) {
        val keyword = filter?.keyword

        // The title stays up while the field has focus, even when it is empty. For example, an
        // unfocused empty keyword hides the title and shows the hint instead.
        keywordTitle.setVisibleOrGone(!keyword.isNullOrEmpty() || keywordEditText.hasFocus())
        // A whitespace-only keyword such as "  " counts as not empty for the title above but is
        // blank here, so the title shows while the clear icon is hidden.
        keywordClearView.setVisibleOrGone(keyword?.isNotBlank())

        if (keywordEditText.hasFocus()) {
            keywordEditText.hint = ""
        } else {
            // Losing focus also dismisses the keyboard; the hint shows only when the field is
            // unfocused and the keyword is empty.
            KeyboardUtils.hideKeyboard(requireContext(), keywordEditText)
            keywordEditText.hint = if (keyword?.isNotEmpty() == true) "" else getString(ResourceIds.keyword_hint)
        }

        // The field's text is rewritten from the query, with keywordWatcher passed to
        // setTextIfChanged alongside the new text.
        keywordEditText.setTextIfChanged(keyword ?: "", keywordWatcher)
    }

    private fun updatePostTypesView(filter: CommunityFilterQuery?) {
        // Each stored value must map to a PostType, or requireNotNull throws
        // IllegalArgumentException. Labels are joined with the default ", " separator, so two
        // types give "A, B", and no types give an empty string.
        val selection =
            filter?.postTypes?.map { requireNotNull(PostType.fromValue(it)) }
                ?.joinToString {
                    getString(it.label)
                }
                ?: ""

        // An empty selection hides the clear icon and the selection text, and the title returns to
        // its default color.
        postTypesClearView.setVisibleOrGone(selection.isNotEmpty())

        postTypesSelection.setVisibleOrGone(selection.isNotEmpty())
        if (selection.isNotEmpty()) {
            postTypesSelection.text = selection
            postTypesTitle.applyColor(ColorResourceIds.filter_title_selected)
        } else {
            postTypesSelection.text = ""
            postTypesTitle.applyColor(ColorResourceIds.filter_title_default)
        }
    }

    private fun updateRelevantCommentView(query: CommunityFilterQuery?) {
        // The query field is three-valued: null means no filter, and true or false means with or
        // without a relevant comment, so only null counts as unset.
        val hasRelevantComment: Boolean = query?.hasRelevantComment != null

        relevantCommentClearView.setVisibleOrGone(hasRelevantComment)

        relevantCommentSelection.setVisibleOrGone(hasRelevantComment)
        if (hasRelevantComment) {
            // The chosen label is lowercased with the device's default locale before it is shown.
            val selection = when (query?.hasRelevantComment) {
                true -> getString(ResourceIds.relevant_comment_with)
                false -> getString(ResourceIds.relevant_comment_without)
                else -> ""
            }.lowercase(Locale.getDefault())
            relevantCommentSelection.text = selection
            relevantCommentTitle.applyColor(ColorResourceIds.filter_title_selected)
        } else {
            relevantCommentSelection.text = ""
            relevantCommentTitle.applyColor(ColorResourceIds.filter_title_default)
        }
    }

    private fun updateTagsView(tagSource: AuthState?, filter: CommunityFilterQuery?) {
        // Null entries in the community's tag list are dropped before matching.
        val availableTags = currentFilter?.tags?.filterNotNull()

        // The whole tags row is hidden when the owner is not authenticated or the community has no
        // tags, and the rest of the method is skipped.
        if (tagSource !is AuthState.Authenticated || availableTags.isNullOrEmpty()) {
            tagsView.visibility = View.GONE
            return
        }

        tagsView.visibility = View.VISIBLE

        val selectedTagIds = filter?.tagIds ?: emptyList()
        // Only selected ids that match one of the community's tags produce a label, while the
        // visibility and color below go by the selected ids alone. For example, an id absent from
        // the community's tags still marks the row selected, but with empty text.
        val selectedTags = availableTags.filter { it.id in selectedTagIds }

        val selection = selectedTags.joinToString {
            getTagLabel(it)
        }

        tagsClearView.setVisibleOrGone(selectedTagIds.isNotEmpty())

        tagsSelection.setVisibleOrGone(selectedTagIds.isNotEmpty())
        if (selectedTagIds.isNotEmpty()) {
            tagsSelection.text = selection
            tagsTitle.applyColor(ColorResourceIds.filter_title_selected)
        } else {
            tagsSelection.text = ""
            tagsTitle.applyColor(ColorResourceIds.filter_title_default)
        }
    }

    /**
     * Asks the tag for its label through languageProvider, and uses an empty string when it
     * returns null.
     */
    private fun getTagLabel(tag: CommunityTag): String =
        tag.getLabel(languageProvider) ?: ""

    /**
     * Passing null detaches the host, after which row taps and navigation clicks report nothing.
     */
    fun setFilterListener(listener: FilterListener?) {
        this.filterListener = listener
    }
}
