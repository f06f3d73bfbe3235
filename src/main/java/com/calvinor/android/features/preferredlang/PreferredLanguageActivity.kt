/*
 * Hosts the preferred-language flow by mapping the view model's step to the settings fragment, the
 * pick fragment, or finishing. System back and toolbar Up both dispatch NavigateUp instead of
 * popping fragments themselves. The view model picks the next step, and handleState makes the
 * fragment stack follow it.
 */
package com.calvinor.android.features.preferredlang

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.calvinor.android.features.preferredlang.store.PreferredLanguageAction
import com.calvinor.android.features.preferredlang.model.PreferredLanguageStep
import com.calvinor.android.features.preferredlang.model.PreferredLanguageState
import app.di3.ViewIds

/**
 * Opens flow when you can choose preferred language
 * or see currently set preferred language
 */
class PreferredLanguageActivity : Hilt_PreferredLanguageActivity() {

    private val viewModel: PreferredLanguageViewModel by viewModels()

    /**
     * Null until the first state arrives, so the first non-null step always triggers a transition.
     */
    private var currentStep: PreferredLanguageStep? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.state.observe(this, ::handleState)
        // System back follows the same route as Up, so the view model keeps the step in sync.
        onBackPressedDispatcher.addCallback(this) {
            viewModel.dispatch(PreferredLanguageAction.NavigateUp)
        }
    }

    private fun handleState(state: PreferredLanguageState?) {
        val step = state?.content?.step
        // Acting only on a step change keeps repeated emissions from rerunning fragment
        // transactions.
        if (step != currentStep) {
            currentStep = state!!.content.step
            when (state.content.step) {
                // The tag is also the back-stack entry name, which is what lets showFragment find
                // and return to it later.
                PreferredLanguageStep.SETTINGS -> showFragment("frag:settingsFragment") { SettingsPreferredLanguageFragment.newInstance() }
                PreferredLanguageStep.PICK_CONTENT -> showFragment("frag:pickFragment") { PickPreferredLanguageFragment.newInstance() }
                PreferredLanguageStep.FINISHED -> finish()
            }
        }
    }

    private fun showFragment(tag: String, create: () -> Fragment) {
        // popBackStack with flags 0 keeps the named entry and pops everything above it. With stack
        // [settings, pick], a return to SETTINGS pops pick.
        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            supportFragmentManager.popBackStack(tag, 0)
        } else if (supportFragmentManager.backStackEntryCount == 0) {
            supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(ViewIds.fragment_container, create(), tag)
                .addToBackStack(tag)
                .commit()
        } else {
            // Later steps replace the visible fragment, so only one fragment sits in the container
            // at a time.
            supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(ViewIds.fragment_container, create(), tag)
                .addToBackStack(tag)
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        viewModel.dispatch(PreferredLanguageAction.NavigateUp)
        // Returning true marks Up as handled; the actual navigation happens when the resulting
        // state arrives.
        return true
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, PreferredLanguageActivity::class.java)
        }
    }
}
