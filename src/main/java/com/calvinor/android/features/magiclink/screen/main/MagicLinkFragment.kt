package com.calvinor.android.features.magiclink.screen.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.auth.login.LoginStore
import app.auth.login.MagicLinkLevel
import app.magiclink.screen.MagicLinkEmailView
import app.magiclink.viewmodel.MagicLinkEmailViewModel
import auth.otp.OtpRepository
import java.util.concurrent.Executor
import screen.magiclink.succeed.MagicLinkSucceedView
import theme.AppTheme
import viewmodel.MagicLinkSucceedViewModel

/**
 * The sign-in screen's one-time link step: the authenticator shows it for its LoginOtp state. The
 * flow's store (app.auth.login.LoginStore) picks the step: the e-mail to send the link to, then
 * where it went; its end hands the back press to the authenticator, which returns to the provider
 * picker. Each step's view model gets the flow's store as its NavigationStore.
 */
class MagicLinkFragment : Hilt_MagicLinkFragment() {

    /** Set by the fragment's component: the launcher's one-time-code repository. */
    lateinit var otpRepository: OtpRepository

    /** Set by the fragment's component: the executor that the stores run their actions on. */
    lateinit var executor: Executor

    private val flow: FlowViewModel by viewModels { viewModelFactory { initializer { FlowViewModel(executor) } } }

    private val requestFactory by lazy {
        viewModelFactory { initializer { MagicLinkEmailViewModel(executor, otpRepository, flow.store) } }
    }

    private val verifyFactory by lazy {
        viewModelFactory { initializer { MagicLinkSucceedViewModel(executor, flow.store) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                AppTheme {
                    when (val level = flow.store.state.observeAsState().value?.magicLinkLevel) {
                        MagicLinkLevel.SendEmail -> MagicLinkEmailView(requestFactory, this@MagicLinkFragment)
                        is MagicLinkLevel.SucceedInfo -> MagicLinkSucceedView(verifyFactory, this@MagicLinkFragment, level.email)
                        else -> Unit
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        flow.store.state.observe(viewLifecycleOwner) { state ->
            if (state.magicLinkLevel is MagicLinkLevel.Finished) {
                @Suppress("DEPRECATION")
                requireActivity().onBackPressed()
            }
        }
    }

    /** Keeps the flow's store over configuration changes; its work stops when the step is left. */
    class FlowViewModel(executor: Executor) : ViewModel() {
        val store = LoginStore(viewModelScope, executor)
    }

    companion object {
        fun newInstance(): MagicLinkFragment = MagicLinkFragment()
    }
}
