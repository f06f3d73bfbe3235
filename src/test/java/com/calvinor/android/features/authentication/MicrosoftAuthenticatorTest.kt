package com.calvinor.android.features.authentication

import android.app.Activity
import android.os.Looper
import app.helpers.UnconfinedDispatchers
import app.modules2.ProvidersModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Microsoft sign-in (job 3) over the Microsoft client that the app's providers module creates: with
 * no client that can be created (the placeholder configuration), sign-in and the account check
 * answer "not ready" at once instead of waiting, and no token is taken silently. The calls run off
 * the main thread, as MicrosoftClientUseCase makes them, while MSAL answers on the main looper.
 */
@RunWith(RobolectricTestRunner::class)
class MicrosoftAuthenticatorTest {
    private val authenticator = MicrosoftAuthenticator(
        ProvidersModule().provideClient(RuntimeEnvironment.getApplication(), UnconfinedDispatchers)
    )

    /** Runs [call] on an IO thread, as the app does, and lets the main looper run until it ends. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> offMain(call: suspend () -> T): T {
        val answer: Deferred<T> = CoroutineScope(Dispatchers.IO).async { call() }
        val deadline = System.currentTimeMillis() + 30_000
        while (!answer.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return answer.getCompleted()
    }

    @Test
    fun withoutAClientSignInAndTheAccountCheckAnswerNotReady() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()

        val signIn = offMain { authenticator.signIn(activity) } as AuthRepository.SignInResult.Error
        assertEquals("Microsoft not ready", signIn.errorMessage.text)
        val current = offMain { authenticator.getCurrentAccount() } as AuthRepository.CurrentAccountResult.Error
        assertEquals("Microsoft not ready", current.errorMessage.text)
        assertNull(offMain { authenticator.acquireTokenSilentById("ms-1", "https://login.example.org/tenant-1") })
        assertFalse(offMain { authenticator.isSharedDevice() })
    }
}
