/*
 * Hosts the sign-in flow for one social network and reports how it ended to the caller. The
 * network id comes from an intent extra, and the matching `SocialNetwork` plus the owner's
 * organization id go to the presenter in a `Start` action. `SocialNetworkSignInFragment` is added
 * to show the sign-in page. The activity watches the presenter's state and turns `Done`, `Initial`
 * and `Loading` into an activity result, then finishes. The fragment reads the same presenter
 * through `activityViewModels()`, so actions from either side change one shared state.
 */
package com.calvinor.android.features.garrilio.ui.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels

import analytics3.SignInDonePage
import analytics3.SignInPage

import dagger.hilt.android.AndroidEntryPoint

import app.di3.ViewIds

import share.SocialNetwork

import socialsignin.ContentDetailsPresenter

import socialsigninstate.ArticleId
import socialsigninstate.SignInAction

@AndroidEntryPoint
class SocialNetworkSignInActivity : Hilt_SocialNetworkSignInActivity() {

    private val viewModel: ContentDetailsPresenter by viewModels()

    fun isFullScreen(): Boolean = false

    /**
     * Back dispatches `Back` and returns true to mark the event handled. The presenter's next
     * state then decides whether the activity closes.
     */
    override fun onBackNavigation(): Boolean {
        viewModel.dispatch(SignInAction.Back)

        // don't call super.onBackNavigation()
        return true
    }

    /**
     * Up navigation also dispatches `Back`. The fragment's toolbar button reaches this method too,
     * but this one returns false.
     */
    override fun onSupportNavigateUp(): Boolean {
        viewModel.dispatch(SignInAction.Back)
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `createIntent` accepts a null id, but a missing or null extra makes `requireNotNull`
        // throw here. An id that matches no `SocialNetwork` makes `first` throw
        // `NoSuchElementException`.
        val socialNetworkId = requireNotNull(intent.getStringExtra(SOCIAL_NETWORK_ID_EXTRA_KEY))
        val socialNetwork = SocialNetwork.values().first { it.id == socialNetworkId }
        viewModel.state.observe(this) { state ->
            processState(state)
        }

        // TODO ensure this is executed only once?
        viewModel.dispatch(SignInAction.Start(requireNotNull(getOwner()).organizationInfo.id, socialNetwork))

        // After recreation the fragment manager restores the fragment under this tag, so the check
        // stops a second copy from being added.
        val tag = "frag:fragment_sign_in"
        if ((supportFragmentManager.findFragmentByTag(tag) as SocialNetworkSignInFragment?) == null) {
            val fragment = SocialNetworkSignInFragment()
            supportFragmentManager
                .beginTransaction()
                .add(ViewIds.fragmentContainer, fragment, tag)
                .commit()
        }

        analyticsListener?.onPageView(SignInPage)
    }

    /**
     * Each branch that sets a result finishes the activity. `Done` gives `RESULT_OK`, and
     * `Initial` gives `RESULT_CANCELED`. `Loading` gives a custom result code with its error
     * message in an extra. Any other state is drawn by the fragment.
     */
    private fun processState(state: ArticleId) {
        when (state) {
            ArticleId.Done -> {
                setResult(Activity.RESULT_OK)
                analyticsListener?.onPageView(SignInDonePage)
                finish()
            }
            ArticleId.Initial -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            is ArticleId.Loading -> {
                val result = Intent()
                result.putExtra(ERROR_MESSAGE_EXTRA_KEY, state.errorMessage)
                // This code differs from `RESULT_OK` and `RESULT_CANCELED`. Callers read the
                // message with `getErrorMessageExtraKey()`.
                setResult(190419, result)
                finish()
            }
            else -> Unit
        }
    }

    companion object {
        private val SOCIAL_NETWORK_ID_EXTRA_KEY = "com.calvinor.android.extra.socialNetworkId"
        private val ERROR_MESSAGE_EXTRA_KEY = "com.calvinor.android.extra.errorMessage"

        /**
         * Create intent to start this Activity.
         *
         * @param context A context.
         * @param socialNetworkId The ID of the social network the article will be shared on.
         * @return An intent to start this Activity.
         */
        fun createIntent(context: Context, socialNetworkId: String?): Intent {
            val intent = Intent(context, SocialNetworkSignInActivity::class.java)
            intent.putExtra(SOCIAL_NETWORK_ID_EXTRA_KEY, socialNetworkId)
            return intent
        }

        /**
         * The public key to retrieve the error message from the Activity result intent.
         *
         * @return The key of error message extra.
         */
        fun getErrorMessageExtraKey() = ERROR_MESSAGE_EXTRA_KEY
    }
}
