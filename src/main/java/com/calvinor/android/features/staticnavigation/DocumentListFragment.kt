package com.calvinor.android.features.staticnavigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.navigation6.NavigationNodeListIdentifier
import app.navigation6.NavigationTarget
import app.navigation6.UiAction
import app.util3.LocalizedString
import com.calvinor.android.R
import com.calvinor.android.features.navigation.ui.main.NavigationNodeListFragment
import java.util.Locale
import navigationviewmodel.NavigationNodeListViewModel

/**
 * The documents of a navigation node: the node's children in the mobile navigation (what analytics
 * names the documents' sub level). It selects the node in the screen's navigation view model, and
 * the navigation node list shows its rows.
 */
class DocumentListFragment : Fragment() {

    interface Listener

    private var listener: Listener? = null

    private val viewModel: NavigationNodeListViewModel by activityViewModels()

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_fragment_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        val title = LocalizedString(Locale.getDefault().language, arguments.getString(ARG_TITLE).orEmpty(), null)
        val nodeId = requireNotNull(arguments.getString(ARG_NODE_ID))
        viewModel.dispatch(UiAction.SelectAction(NavigationTarget.MobileNavigation(NavigationNodeListIdentifier(nodeId, title))))
        // A restored list stays; it reads the same activity-scoped view model.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_container, NavigationNodeListFragment.newInstance())
                .commit()
        }
    }

    companion object {
        private const val ARG_TITLE = "arg:title"
        private const val ARG_NODE_ID = "arg:nodeId"

        fun newInstance(title: String?, nodeId: String): DocumentListFragment =
            DocumentListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_NODE_ID, nodeId)
                }
            }
    }
}
