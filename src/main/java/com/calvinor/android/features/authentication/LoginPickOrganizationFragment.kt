/*
 * Shows the login step where the user picks an organization token from a list held in the
 * activity's shared authenticator state. Each matching state is rendered as one token view per
 * token. A tap sends the token and the selected provider's type back to the view model as a
 * command. `currentState` remembers the last rendered state so that redelivered states don't
 * rebuild the list and clicks can read the provider.
 */
package com.calvinor.android.features.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import app.auth.OrganizationToken
import app.auth2.LoginAction
import app.auth2.ViewState
import app.auth.inject.AuthenticatorViewModel
import app.di3.AppResourceIds
import app.di3.IntegerIds
import app.di3.ViewIds
import analytics3.TrackingScreenData
import com.calvinor.android.features.authentication.widget.OrganizationTokenView
import com.calvinor.android.widget.CalviNorToolbar

class LoginPickOrganizationFragment : Hilt_LoginPickOrganizationFragment() {
    /**
     * Scoped to the activity, so this fragment sees the same state as the other login screens.
     */
    private val viewModel: AuthenticatorViewModel by activityViewModels()

    private lateinit var listContainer: ViewGroup
    private lateinit var tokenListView: LinearLayout
    private lateinit var tryView: View

    /**
     * Null before the first matching state arrives and after the view is destroyed.
     */
    private var currentState: ViewState.LoginPickOrganization? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(AppResourceIds.loginPickOrganization, container, false)

    override fun onDestroyView() {
        super.onDestroyView()

        // A recreated view starts with an empty token list, so clearing this forces the next
        // state, even an equal one, to render again.
        currentState = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.requireViewById<CalviNorToolbar>(ViewIds.toolbar).setOnNavigationClickListener { onNavigationClick() }

        ViewCompat.requestApplyInsets(view)

        listContainer = view.requireViewById(ViewIds.container)
        tokenListView = view.requireViewById(ViewIds.tokenList)
        tryView = view.requireViewById(ViewIds.tryButton)
        tryView.setOnClickListener { onTryClick() }

        // Bound to the view lifecycle, so no updates reach the lateinit views after onDestroyView.
        viewModel.state.observe(viewLifecycleOwner) { state -> onStateChanged(state) }
    }

    private fun onStateChanged(state: ViewState) {
        // Other states leave `currentState` and the rendered list unchanged.
        if (state !is ViewState.LoginPickOrganization) {
            return
        }

        // Token views are only rebuilt when a different state arrives
        if (currentState != state) {
            renderTokens(state)
        }

        // Set only after rendering, so any token view that exists was built from a non-null state.
        currentState = state
    }

    /**
     * One listener instance is shared by every token view.
     */
    private val tokenClickListener: (OrganizationToken) -> Unit = { token ->
        handleTokenClick(token)
    }

    private fun renderTokens(state: ViewState.LoginPickOrganization) {
        val inflater = LayoutInflater.from(tokenListView.context)
        val spaceSize = tokenListView.context.resources.getDimensionPixelSize(IntegerIds.tokenSpacing)

        // Clearing first stops a rebuild from appending duplicates; an empty token list leaves the
        // container empty.
        tokenListView.removeAllViews()
        state.tokens.forEach { organizationToken ->
            val tokenView = OrganizationTokenView.inflate(inflater, tokenListView)
            tokenView.onClickListener = tokenClickListener
            tokenView.bind(organizationToken)
            // Every row gets the top margin, including the first.
            tokenListView.addView(tokenView, ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = spaceSize
            })
        }
    }

    private fun handleTokenClick(token: OrganizationToken) {
        // This throws if a click arrives while no state is stored.
        val state = requireNotNull(currentState)
        // Null when no provider is selected.
        val providerType = state.selectedProvider?.type
        viewModel.handleCommand(LoginAction.OnOrganizationTokenPicked(token, providerType))
    }

    private fun onNavigationClick() {
        requireBaseActivity().onBackPressed()
    }

    private fun onTryClick() {
        // The try button goes back exactly like toolbar navigation.
        requireBaseActivity().onBackPressed()

    }

    companion object {

        fun create(): LoginPickOrganizationFragment {
            return LoginPickOrganizationFragment()
        }
    }

    private val screenTracker = TrackingScreenData(
            screenTag = "login_pick_organization"
    )
}
