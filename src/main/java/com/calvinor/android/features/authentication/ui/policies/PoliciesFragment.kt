/*
 * Shows the policy-acceptance screen: two checkboxes, decline and agree buttons, and two agreement
 * sentences with a clickable label. User input goes as LoginAction commands to the
 * AuthenticatorViewModel shared across the activity. The fragment renders only ViewState.Policies
 * values from that model's state, and skips a state equal to the last one rendered. Each link span
 * sends OpenWebPage. When a state carries urlToOpen, the URL opens with the theme's on-primary
 * color, and then OnLoginClicked is sent. Views must be bound before state is observed, because
 * applyState writes to them.
 */
package com.calvinor.android.features.authentication.ui.policies

import android.content.Context
import androidx.fragment.app.activityViewModels
import app.links.CalviNorIntents
import javax.inject.Inject
import app.auth2.LoginAction
import app.auth2.ViewState
import app.di3.AppResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds
import analytics3.TrackingScreenData
import app.auth.inject.AuthenticatorViewModel

class PoliciesFragment : Hilt_PoliciesFragment() {
    companion object {
        fun create() = PoliciesFragment()
    }

    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    /**
     * Scoped to the activity, so other fragments of the same activity see the same model and
     * state.
     */
    private val viewModel: AuthenticatorViewModel by activityViewModels()

    private val screenTracker = TrackingScreenData("policies")

    // View refs assigned in onViewCreated via findViewById.
    private var containerView: android.view.View? = null
    private lateinit var privacyPolicyView: android.widget.TextView
    private lateinit var termsAndConditionsView: android.widget.TextView
    private lateinit var checkboxPrivacyPolicy: android.widget.CheckBox
    private lateinit var checkboxTermsAndConditions: android.widget.CheckBox
    private lateinit var declineButton: android.widget.Button
    private lateinit var agreeButton: android.widget.Button
    /**
     * Last rendered Policies state, used to skip equal states. It is reset in onDestroyView so a
     * recreated view renders again even if the state is unchanged.
     */
    private var lastState: ViewState.Policies? = null

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?,
    ): android.view.View? = inflater.inflate(AppResourceIds.fragment_policies, container, false)

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.requireViewById<com.calvinor.android.widget.CalviNorToolbar>(ViewIds.toolbar)
            .setOnNavigationClickListener { getBaseActivity().onBackPressed() }
        // Asks for window insets to be dispatched again to the new view hierarchy.
        androidx.core.view.ViewCompat.requestApplyInsets(view)

        containerView = view.requireViewById(ViewIds.policies_container)
        privacyPolicyView = view.requireViewById(ViewIds.privacy_policy)
        termsAndConditionsView = view.requireViewById(ViewIds.terms_and_conditions)
        // ClickableSpans only react to taps when the TextView uses LinkMovementMethod.
        privacyPolicyView.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        termsAndConditionsView.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        checkboxPrivacyPolicy = view.requireViewById(ViewIds.checkbox_privacy_policy)
        checkboxTermsAndConditions = view.requireViewById(ViewIds.checkbox_terms_and_conditions)
        declineButton = view.requireViewById(ViewIds.decline_button)
        agreeButton = view.requireViewById(ViewIds.agree_button)

        checkboxPrivacyPolicy.setOnCheckedChangeListener { _, isChecked ->
            viewModel.handleCommand(LoginAction.PrivacyPolicyCheckChange(isChecked))
        }
        checkboxTermsAndConditions.setOnCheckedChangeListener { _, isChecked ->
            viewModel.handleCommand(LoginAction.TermsAndConditionsCheckChange(isChecked))
        }
        declineButton.setOnClickListener { viewModel.handleCommand(LoginAction.OnBackClicked) }
        // The button's enabled flag comes from state.agreeEnabled in applyAgreeEnabled.
        agreeButton.setOnClickListener { viewModel.handleCommand(LoginAction.PrivacyPolicyClicked) }

        // Because equal states are skipped, an unchanged urlToOpen is not opened a second time
        // when the same state is delivered again.
        viewModel.state.observe(viewLifecycleOwner) { nextState ->
            if (nextState is ViewState.Policies) {
                if (lastState != nextState) applyState(nextState)
                lastState = nextState
            }
        }
    }

    override fun onDestroyView() {
        // Cleared so the next view created by this fragment gets a full first render.
        lastState = null
        super.onDestroyView()
    }

    private fun applyState(state: ViewState.Policies) {
        // The URL opens before the texts are rebound, and every Policies state that differs from
        // the last one reopens it.
        state.urlToOpen?.let { openCustomTab(it) }

        bindLinks(state.urlPrivacyPolicies, state.urlTermsConditions)

        applyAgreeEnabled(state)
    }

    private fun applyAgreeEnabled(state: ViewState.Policies) {
        agreeButton.isEnabled = state.agreeEnabled
    }

    private fun bindLinks(privacyPoliciesURL: String?, conditionsUrl: String?) {
        val privacyLabel = resources.getString(ResourceIds.privacy_policy)
        // policy_agreement is a format string that takes the label as its argument. The label is
        // then found inside the formatted sentence to place the span.
        val privacyFull = resources.getString(ResourceIds.policy_agreement, privacyLabel)
        // Without a URL the sentence is shown as plain text, with no span or color.
        if (privacyPoliciesURL != null) {
            privacyPolicyView.text = buildLinkText(
                requireContext(),
                fullText = privacyFull,
                linkText = privacyLabel,
                span = object : android.text.style.ClickableSpan() {
                    override fun onClick(widget: android.view.View) {
                        viewModel.handleCommand(LoginAction.OpenWebPage(privacyPoliciesURL))
                    }
                },
            )
        } else {
            privacyPolicyView.text = privacyFull
        }

        val termsLabel = resources.getString(ResourceIds.terms_and_conditions)
        val termsFull = resources.getString(ResourceIds.policy_agreement, termsLabel)
        if (conditionsUrl != null) {
            termsAndConditionsView.text = buildLinkText(
                requireContext(),
                fullText = termsFull,
                linkText = termsLabel,
                span = object : android.text.style.ClickableSpan() {
                    override fun onClick(widget: android.view.View) {
                        viewModel.handleCommand(LoginAction.OpenWebPage(conditionsUrl))
                    }
                },
            )
        } else {
            termsAndConditionsView.text = termsFull
        }
    }

    private fun buildLinkText(
        context: Context,
        fullText: String,
        linkText: String,
        span: android.text.style.ClickableSpan,
    ): CharSequence {
        val spannable = android.text.SpannableString(fullText)

        val themeConfig = com.calvinor.android.AppContainer.from(context).themeConfig
        val color = themeConfig?.contentPrimaryColor
        // indexOf returns -1 when the label does not occur in the sentence, for example if a
        // translation changes its wording.
        val startIndex = fullText.indexOf(linkText)
        // The color span is added only when the theme supplies contentPrimaryColor and the label
        // was found.
        if (color != null) {
            if (startIndex >= 0) {
                spannable.setSpan(
                    android.text.style.ForegroundColorSpan(color),
                    startIndex,
                    startIndex + linkText.length,
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        }
        // The click span covers the label's range, from startIndex to startIndex plus the label
        // length.
        spannable.setSpan(span, startIndex, startIndex + linkText.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannable
    }

    private fun openCustomTab(url: String) {
        val themeConfig = com.calvinor.android.AppContainer.from(requireContext()).themeConfig
        // requireNotNull throws IllegalArgumentException when there is no theme config or no
        // contentOnPrimaryColor.
        val primaryColor = requireNotNull(themeConfig?.contentOnPrimaryColor?.toInt())
        calviNorIntents.openUrl(requireActivity(), primaryColor, url)
        // Sent after the open call, so the view model learns that the URL was handed off.
        viewModel.handleCommand(LoginAction.OnLoginClicked)
    }
}
