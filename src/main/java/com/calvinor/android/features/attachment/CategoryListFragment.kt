/*
 * Shows the categories available for one media type as a list, and reports a tapped category or
 * the toolbar's close button to a Listener. newInstance packs the media type and an instance ID
 * into the arguments, and onCreate reads them back. onViewCreated then wires the toolbar, the
 * RecyclerView and the stateful container, and dispatches an Init action to the view model. Two
 * LiveData streams drive the screen from there: results fill the adapter and choose the container
 * state, while error effects raise or clear an indefinite Snackbar that a main-thread Handler
 * follows up after five seconds. currentError and errorSnackbar are shared by those paths and by
 * view teardown.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attachment2.CategoryAdapter
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.ViewIds
import app.documents3.CategoryListViewState
import app.documents3.DocumentCategory
import app.documents3.DocumentState
import app.documents3.ErrorState
import app.documents3.MediaFilter
import app.livedata.observeNonNull
import app.message.resolveText
import app.util3.ErrorMessage
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.TrackingScreenData
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.widget.ListDividerDecoration
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.SectionAdapter
import com.calvinor.android.widget.StatefulNestedScrollView
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class CategoryListFragment : Hilt_CategoryListFragment() {

    /**
     * Interface definition for a callback to be invoked when actions happen in the Category list.
     */
    interface Listener {

        /**
         * Callback invoked when the navigation button of the toolbar is clicked.
         */
        fun onClose()

        /**
         * Callback invoked when a category has been selected.
         *
         * @param category the selected category
         */
        fun onCategorySelected(category: DocumentCategory)

    }

    /**
     * This fragment never clears this reference; while it is null, close and category clicks do
     * nothing.
     */
    var listener: Listener? = null

    @Inject
    lateinit var trackingManager: AnalyticsListener

    /** The Media type for which to show the available categories. */
    private lateinit var documentType: MediaFilter

    /** The instance ID passed in the arguments. */
    private lateinit var instanceId: String

    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var viewModel: MediaPickerViewModel
    private lateinit var viewState: CategoryListViewState

    private lateinit var container: ViewGroup
    private lateinit var statefulView: StatefulNestedScrollView

    /** Current error message (cached to avoid thrashing if the same error is triggered repeatedly) */
    private var currentError: ErrorMessage? = null
    private var errorSnackbar: Snackbar? = null
    private val handler = Handler(Looper.getMainLooper())

    @Inject
    lateinit var viewModelFactory: MediaPickerViewModel.Factory

    private val screenId = TrackingScreenData(screenTag = "category_list")

    /**
     * The screen event is tracked only when the fragment enters the foreground; leaving it sends
     * nothing.
     */
    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)
        if (inForeground) {
            trackingManager.onScreen(AnalyticsEvent2.MediaPicker)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // requireNotNull throws IllegalArgumentException when the argument is missing, so
        // instances must be built through newInstance.
        instanceId = requireNotNull(arguments.getString(ARG_INSTANCE_ID))
        // valueOf throws if the stored string matches no MediaFilter constant; newInstance stores
        // documentType.name, so the value round-trips.
        documentType = MediaFilter.valueOf(requireNotNull(arguments.getString(ARG_DOCUMENT_TYPE)))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(AppResourceIds.fragment_category_list, container, false)

    /**
     * Removing the pending runnable keeps a delayed Idle dispatch from firing after the view is
     * gone. Clearing currentError lets the same error raise a Snackbar again on the next view.
     */
    override fun onDestroyView() {
        handler.removeCallbacks(dismissErrorRunnable)
        currentError?.let {
            errorSnackbar = null
            currentError = null
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()

        val toolbar = view.requireViewById<CalviNorToolbar>(ViewIds.toolbar).apply {
            setTitle(ResourceIds.category_list_title)
            setOnNavigationClickListener(::onNavigationClick)
            setNavigationIcon(DrawableIds.navigation_icon)
        }
        // This view is the Snackbar anchor used by showError.
        container = view.requireViewById<ViewGroup>(ViewIds.container)

        val recyclerView = view.requireViewById<RecyclerView>(ViewIds.recycler_view).apply {
            layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
            addItemDecoration(
                ListDividerDecoration(
                    context = context,
                    insetStart = true
                )
            )
        }

        categoryAdapter = CategoryAdapter(context = context).also { it.listener = CategoryClickListener() }
        // The category adapter sits inside a SectionAdapter, so items assigned to categoryAdapter
        // are rendered through it.
        recyclerView.adapter = SectionAdapter().apply {
            addAdapter(categoryAdapter)
        }

        statefulView = view.requireViewById<StatefulNestedScrollView>(ViewIds.stateful_view).apply {
            this.setDataView(recyclerView)
            this.setEmptySubtitle(ResourceIds.category_list_empty_subtitle)
            this.setEmptyTitle(ResourceIds.category_list_empty_title)
            this.setErrorActionText(ResourceIds.category_list_error_action)
            this.setErrorImageResource(DrawableIds.error_image)
            this.setErrorSubtitle(ResourceIds.category_list_error_subtitle)
            this.setErrorTitle(ResourceIds.category_list_error_title)
            this.setOnActionClickListener(object : StatefulNestedScrollView.OnActionClickListener {
                override fun onEmptyActionClick(statefulView: StatefulNestedScrollView) = Unit

                // Retry from the error state dispatches Ready to the view model.
                override fun onErrorActionClick(statefulView: StatefulNestedScrollView) {
                    viewModel.dispatch(DocumentState.Ready)
                }
            })
            // same state as an empty list until the first view state arrives
            this.state = 2
        }

        // The factory-built view model is scoped to this fragment. Init is dispatched on every
        // onViewCreated, so a recreated view sends it again.
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(MediaPickerViewModel::class.java)
        viewModel.dispatch(DocumentState.Init(documentType = documentType, instanceId = instanceId))

        // viewLifecycleOwner stops delivery after onDestroyView, so these handlers only run while
        // the views they touch exist.
        viewModel.resultsData.observeNonNull(viewLifecycleOwner, ::onViewStateChanged)
        viewModel.stateData.observeNonNull(viewLifecycleOwner, ::onViewEffect)
    }

    private fun onNavigationClick(view: View) {
        this.listener?.onClose()
    }

    /**
     * The state is stored before rendering because renderState reads the field. The adapter items
     * are replaced even when the list is not the visible state.
     */
    private fun onViewStateChanged(_viewState: CategoryListViewState) {
        viewState = _viewState
        categoryAdapter.items = viewState.data
        renderState()
    }

    private fun onViewEffect(_viewEffect: ErrorState) {
        when (_viewEffect) {
            is ErrorState.Error -> showError(error = _viewEffect.firstError)
            is ErrorState.Empty -> dismissError()
        }
    }

    /**
     * A repeated error equal to currentError is ignored. For example, two Error effects with the
     * same firstError produce one Snackbar and one scheduled runnable.
     */
    private fun showError(error: ErrorMessage?) {
        if (error == null) return
        if (error == currentError) return

        currentError = error
        val context = requireContext()
        // LENGTH_INDEFINITE keeps the Snackbar up until dismissError runs. After 5000 ms the
        // posted runnable dispatches Idle instead of dismissing directly, so the Snackbar leaves
        // only when the view model later emits Empty or a non-data state renders.
        errorSnackbar = Snackbar.make(container, error.resolveText(context), Snackbar.LENGTH_INDEFINITE)
            .also(Snackbar::show)
            .also { handler.postDelayed(dismissErrorRunnable, TimeUnit.SECONDS.toMillis(5L)) }
    }

    private val dismissErrorRunnable = Runnable {
        reloadFromRunnable()
    }

    /**
     * Runs on the main looper, five seconds after an error was shown.
     */
    private fun reloadFromRunnable() {
        viewModel.dispatch(DocumentState.Idle)
    }

    /**
     * This also works when no error is showing, because removeCallbacks and the null-safe dismiss
     * then have no effect.
     */
    private fun dismissError() {
        handler.removeCallbacks(dismissErrorRunnable)
        errorSnackbar?.dismiss()
        currentError = null
        errorSnackbar = null
    }

    /**
     * The order of the checks decides the state: loading beats error, and error beats empty. For
     * example, isLoading true with an errorMessage set shows state 4. Every branch except the data
     * branch clears the Snackbar.
     */
    private fun renderState() {
        when {
            viewState.isLoading ->  {
                statefulView.state = 4
                dismissError()
            }
            viewState.errorMessage != null -> {
                // The error title is overwritten with the view state's message.
                statefulView.setErrorTitle(viewState.errorMessage?.resolveText(requireContext()))
                statefulView.state = 3
                dismissError()
            }
            viewState.data.isEmpty() ->  {
                statefulView.state = 2
                dismissError()
            }
            else -> statefulView.state = 1
        }
    }

    private inner class CategoryClickListener : CategoryAdapter.CategoryClickListener {

        /**
         * The click is forwarded unchanged to the fragment's listener, if one is set.
         */
        override fun onCategoryClick(view: View, category: DocumentCategory) {
            this@CategoryListFragment.listener?.onCategorySelected(category = category)
        }
    }

    companion object {

        /** Name of the argument for the type of document for which to display the categories. */
        private const val ARG_DOCUMENT_TYPE = "arg:documentType"

        /** Name of the argument for the instance ID. */
        private const val ARG_INSTANCE_ID = "arg:instanceId"

        /**
         * Creates a new instance of [CategoryListFragment].
         *
         * @param documentType type of document for which to display the categories
         * @param instanceId   the instance ID
         *
         * @return the new instance
         */
        fun newInstance(
            documentType: MediaFilter,
            instanceId: String
        ): CategoryListFragment =
            CategoryListFragment()
            .apply { arguments =
                Bundle().apply {
                    // Only the enum name is stored, and onCreate parses it back with valueOf.
                    putString(ARG_DOCUMENT_TYPE, documentType.name)
                    putString(ARG_INSTANCE_ID, instanceId)
                }
            }


    }

}
