/*
 * Hosts the directory flow and chooses which child fragment to show from the kind of state in the
 * shared view model. When the view is created, it reads optional params, turns them into a details
 * or create mode and sends Init. After that, each state change either finishes the activity on
 * Idle or moves between the list and entry fragments. The swap happens only when the kind of state
 * changes, while changes within one kind are left to the child fragment to render.
 */
package com.calvinor.android.features.app.directory

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import analytics3.TrackingScreenData
import app.di3.AppResourceIds
import app.di3.ViewIds
import app.directory3.AppDirectoryMode
import app.directory3.AppDirectoryState
import app.directory3.AppDirectoryEvent
import app.directory3.AppDirectoryState2 as AppDirectoryViewState
import app.directory6.AppDirectoryParams
import app.directory6.AppDirectoryViewModel

class AppDirectoryMainFragment : Hilt_AppDirectoryMainFragment() {

    companion object {
        /**
         * A change within one kind, such as Loading to Displayed (both list states), touches no
         * fragments. Moving from list to entry, or back, calls showFragment. lastState is updated
         * on every change, including ones that do nothing here.
         */
        private fun handleState(fragment: AppDirectoryMainFragment, state: AppDirectoryState) {
            val viewState = state.viewState
            val lastSate = fragment.lastState
            if (viewState != lastSate) {
                if (viewState is AppDirectoryViewState.ListState.Idle) {
                    fragment.getBaseActivity().finish()
                } else if (viewState is AppDirectoryViewState.ListState &&
                    lastSate !is AppDirectoryViewState.ListState) {
                    fragment.showFragment("frag:appDirectory") { createAppDirectoryFragment() }
                } else if (viewState is AppDirectoryViewState.DirectoryEntryListState &&
                    lastSate !is AppDirectoryViewState.DirectoryEntryListState) {
                    fragment.showFragment("frag:appDirectoryEntry") { createAppDirectoryEntryFragment() }
                }
                fragment.lastState = viewState
            }
        }

        private fun createAppDirectoryFragment(): Fragment {
            return AppDirectoryFragment.newInstance()
        }

        private fun createAppDirectoryEntryFragment(): Fragment {
            return AppDirectoryEntryFragment.newInstance()
        }

        fun newInstance(params: AppDirectoryParams?): AppDirectoryMainFragment {
            val fragment = AppDirectoryMainFragment()
            val bundle = Bundle()
            // params may be null, and onViewCreated then falls back to Create mode.
            bundle.putParcelable("arg:params", params)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Activity-scoped, so this is the same instance the child fragments observe and send commands
     * to.
     */
    val viewModel: AppDirectoryViewModel by activityViewModels()

    /**
     * Starts as null, so the first list or entry state always opens a child fragment.
     */
    private var lastState: AppDirectoryViewState? = null

    private val screenName: TrackingScreenData = TrackingScreenData("main_app_directory")

    /**
     * If a fragment with this tag is already on the back stack, popBackStack with flags 0 removes
     * every entry above it but keeps it, leaving it on top. Example: list, then entry (replace),
     * then list again pops the entry instead of pushing a new list. Each new fragment is pushed
     * under its own tag so a later call can find it.
     */
    private fun showFragment(tag: String, supplier: () -> Fragment) {
        val fm: FragmentManager = childFragmentManager
        val lastFragment = fm.findFragmentByTag(tag)
        if (lastFragment != null) {
            fm.popBackStack(tag, 0)
        } else {
            // The first child is added into the empty container, and later children replace the
            // one showing.
            if (fm.backStackEntryCount == 0) {
                val fragment = supplier()
                fm.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(ViewIds.fragment_container, fragment, tag)
                    .addToBackStack(tag)
                    .commit()
            } else {
                val fragment = supplier()
                fm.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(ViewIds.fragment_container, fragment, tag)
                    .addToBackStack(tag)
                    .commit()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppResourceIds.fragment_main_app_directory, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = requireArguments()
        // as? gives null when the argument is missing or of another type.
        val params = bundle.getParcelable<Parcelable?>("arg:params") as? AppDirectoryParams
        viewModel.state.observe(getViewLifecycleOwner()) { state -> handleState(this, state) }
        // Details mode is used only when params and its appDirectoryId are both non-null; params
        // with a null id still give Create.
        val mode = params?.let { it.appDirectoryId?.let { directoryId ->
            AppDirectoryMode.AppDirectoryDetails(
                directoryId,
                params.screenName
            )
        } } ?: AppDirectoryMode.Create
        // Init is sent again each time the view is created, including after recreation.
        viewModel.handleCommand(AppDirectoryEvent.Init(mode))
    }

}
