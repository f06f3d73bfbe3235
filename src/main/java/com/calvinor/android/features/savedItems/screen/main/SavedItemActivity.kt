/*
 * Hosts the saved-items list in a fragment container and turns view model states into screen
 * actions. onCreate sets the layout, starts observing viewModel.state and then dispatches
 * MenuAction.Initialize. applyState either finishes, adds SavedItemFragment once, or opens a
 * details screen for the chosen entry and reports it handled. Up navigation is sent to the view
 * model as MenuAction.Back, and the screen closes only when a Finished state comes back.
 */
package com.calvinor.android.features.savedItems.screen.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import app.community.select.toRoute
import core.R
import feedback.MenuAction
import app.livedata.observeNonNull
import app.resource.ResourceItem
import ui.savedItems.ScreenResult
import viewmodel.SavedItemViewModel

/**
 * This activity displays saved items.
 */
@AndroidEntryPoint
internal class SavedItemActivity : Hilt_SavedItemActivity() {

    /**
     * Scoped to this activity by viewModels, so the same instance and its state survive a
     * configuration change.
     */
    private val viewModel: SavedItemViewModel by viewModels<SavedItemViewModel>()
    /**
     * Holds the last state passed to applyState, so an emission equal to it is skipped; it starts
     * as null after recreation, so the current state is applied again then.
     */
    private var lastState: ScreenResult? = null

    companion object {

        /**
         * Create an Intent that allow navigation to saved item screen.
         *
         * @param context The android context to build the intent.
         *
         * @return The ready-to-use intent.
         */
        fun createIntent(context: Context) = Intent(context, SavedItemActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container_view)

        viewModel.state.observeNonNull(this) { globalState ->
            if (globalState != lastState) {
                lastState = globalState
                applyState(globalState)
            }
        }

        // Dispatched only after the observer is registered, so the state that follows
        // initialization reaches applyState.
        viewModel.dispatch(MenuAction.Initialize)
    }

    override fun onSupportNavigateUp(): Boolean {
        viewModel.dispatch(MenuAction.Back)
        // Returning true marks up navigation as handled here; closing is left to the view model
        // emitting Finished.
        return true
    }

    /**
     * Used as an expression with no else branch, so a new ResourceItem subtype will not compile
     * until it gets a case here.
     */
    private fun buildNavigationIntent(resource: ResourceItem): Intent = when (resource) {
        is ResourceItem.Community -> {
            SpaceDetailsActivity.createIntent(
                this,
                resource.communityId.toRoute(),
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
    }

    private fun applyState(state: ScreenResult) {
        when (state) {
            is ScreenResult.Finished -> finish()

            is ScreenResult.SavedItems -> {
                val fragmentManager = supportFragmentManager
                // Only add the fragment once, it is restored by the fragment manager afterwards.
                if (fragmentManager.findFragmentByTag("frag:saved_item") == null) {
                    val fragment = SavedItemFragment.newInstance()
                    val transaction = fragmentManager.beginTransaction()
                    // The tag must match the one looked up above, or a recreated activity would
                    // add a second fragment.
                    transaction.add(R.id.activity_fragment_container_view, fragment, "frag:saved_item")
                    transaction.commit()
                }
            }

            is ScreenResult.OpenEntry -> {
                startActivity(buildNavigationIntent(state.entry))

                // Reporting the entry as handled lets the view model move off OpenEntry; if it
                // stayed, a recreated activity (lastState null) would open the same details screen
                // again.
                viewModel.dispatch(MenuAction.OnOpenEntryHandled(state.entry.resourceItemId))
            }
        }
    }
}
