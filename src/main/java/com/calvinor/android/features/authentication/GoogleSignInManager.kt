/*
 * Runs Google sign-in and sign-out through Play Services and reports each outcome to one optional
 * SignInListener. signIn first checks that Play Services is available. It then either tries a
 * silent sign-in when an account is already remembered, or asks the listener to launch the
 * interactive sign-in intent; a failed silent attempt falls back to that same intent. The host
 * must pass its activity results to onActivityResult, which reads the returned account and reports
 * success, cancellation or error. The listener, the pending login hint and the current client are
 * shared mutable state, so the listener should be set before signIn for any callback to arrive.
 */
package com.calvinor.android.features.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.di3.ResourceIds
import helpers.PlayServicesHelper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

class GoogleSignInManager(context: Context) {

    companion object {
        /**
         * Request code sent with the sign-in intent; isSignInRequest and onActivityResult only
         * claim results that carry this exact value.
         */
        private const val REQUEST_AUTHORIZATION = 47710
    }

    /**
     * Callbacks through which the manager reports results and asks its host to start the sign-in
     * activity, since the manager keeps no Activity of its own.
     */
    interface SignInListener {
        fun onSignedOut()
        fun onSignedIn(email: String?, methodHint: String?)
        fun onSignInCancelled()
        fun onSignInError(errorMessage: String?, errorCode: Status, error: Throwable?)
        fun launchActivityForResult(signInIntent: Intent?, requestCode: Int)
    }

    /**
     * The application context is kept instead of the passed one, so the manager does not hold on
     * to an Activity.
     */
    private val appContext = context.applicationContext
    private var listener: SignInListener? = null

    /**
     * Login hint from the latest signIn call; it is passed back as the second argument of
     * onSignedIn and is never cleared.
     */
    private var pendingLoginHint: String? = null

    private val onSignOutCompleteListener = OnCompleteListener<Void> { task ->
        onSignOutTaskComplete(task)
    }

    /**
     * A silent sign-in failure of any kind falls back to the interactive sign-in intent; the
     * exception itself is not inspected.
     */
    private val onFailureListener = OnFailureListener { exception ->
        launchSignInIntent(exception)
    }

    private val onSuccessListener =
        OnSuccessListener<GoogleSignInAccount> { googleSignInAccount ->
            onSilentSignInSuccess(googleSignInAccount)
        }

    private val onCanceledListener = OnCanceledListener {
        onCanceledCallback()
    }

    /**
     * Requests an ID token for the configured client ID plus the email scope; that token is what
     * later reaches onSignedIn.
     */
    private val signInOptions: GoogleSignInOptions =
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(ResourceIds.googleSignInClientId))
            .requestEmail()
            .build()

    /**
     * Declared var because signOut replaces it with a new client built from the same options.
     */
    private var googleSignInClient = GoogleSignIn.getClient(context, signInOptions)

    private fun onSignOutTaskComplete(task: Task<Void>) {
        notifySignedOut()
    }

    private fun onCanceledCallback() {
        notifyCancelled()
    }

    /**
     * getResult throws ApiException when the intent carries a failed sign-in. A user-cancelled
     * status becomes onSignInCancelled, and any other status becomes onSignInError with a
     * localized message, the status and the underlying cause.
     */
    private fun handleSignInResult(data: Intent?) {
        try {
            val signInAccountTask: Task<GoogleSignInAccount> =
                GoogleSignIn.getSignedInAccountFromIntent(data)
            val account: GoogleSignInAccount? =
                signInAccountTask.getResult(ApiException::class.java)
            if (signInAccountTask.isSuccessful) {
                notifySignedIn(account?.idToken)
            } else {
                notifyCancelled()
            }
        } catch (e: ApiException) {
            if (e.status.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                notifyCancelled()
            } else {
                notifyError(
                    appContext.getString(ResourceIds.googleSignInError),
                    e.status,
                    e.cause,
                )
            }
        }
    }

    private fun notifyCancelled() {
        listener?.onSignInCancelled()
    }

    private fun notifyError(
        msg: String,
        status: Status,
        cause: Throwable?,
    ) {
        listener?.onSignInError(msg, status, cause)
    }

    private fun notifySignedOut() {
        listener?.onSignedOut()
    }

    /**
     * Passes on the token it receives together with the stored hint; either may be null.
     */
    private fun notifySignedIn(email: String?) {
        listener?.onSignedIn(email, pendingLoginHint)
    }

    /**
     * On success the account's ID token is reported, on failure the interactive intent is
     * launched, and on cancellation onSignInCancelled is reported.
     */
    private fun silentSignIn(client: GoogleSignInClient) {
        val signInTask = client.silentSignIn()

        signInTask
            .addOnSuccessListener(onSuccessListener)
            .addOnFailureListener(onFailureListener)
            .addOnCanceledListener(onCanceledListener)
    }

    private fun launchSignInIntent(exception: Exception) {
        val signInIntent: Intent = googleSignInClient.signInIntent
        listener?.launchActivityForResult(signInIntent, REQUEST_AUTHORIZATION)
    }

    private fun onSilentSignInSuccess(googleSignInAccount: GoogleSignInAccount) {
        notifySignedIn(googleSignInAccount.idToken)
    }

    fun isSignInRequest(requestCode: Int): Boolean {
        return requestCode == REQUEST_AUTHORIZATION
    }

    /**
     * Returns false only for the missing, disabled and invalid results; every other code counts as
     * available.
     */
    fun isPlayServicesAvailable(): Boolean {
        return PlayServicesHelper.getAvailability(appContext)
            .let { googlePayError ->
                googlePayError != ConnectionResult.SERVICE_MISSING &&
                    googlePayError != ConnectionResult.SERVICE_DISABLED &&
                    googlePayError != ConnectionResult.SERVICE_INVALID
            }
    }

    /**
     * Returns true when the result belongs to sign-in and has been handled, so the caller can stop
     * dispatching it. resultCode is not checked, and the outcome comes from the intent data alone.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return if (requestCode == REQUEST_AUTHORIZATION) {
            handleSignInResult(data)
            true
        } else {
            false
        }
    }

    fun setListener(listener: SignInListener?) {
        this.listener = listener
    }

    /**
     * The hint is stored before either path can report success, so onSignedIn receives it. Without
     * Play Services only an error dialog is shown, and the listener gets no callback.
     */
    fun signIn(activity: Activity, loginHint: String?) {
        if (isPlayServicesAvailable()) {
            pendingLoginHint = loginHint

            // Check to see if the user is currently signed in.
            val lastSignedAccount: GoogleSignInAccount? =
                GoogleSignIn.getLastSignedInAccount(appContext)

            // A remembered account only leads to a silent attempt; the token that is reported
            // comes from silentSignIn's result, not from this cached account.
            if (lastSignedAccount != null) {
                silentSignIn(googleSignInClient)
            } else {
                val signInIntent: Intent = googleSignInClient.signInIntent
                listener?.launchActivityForResult(signInIntent, REQUEST_AUTHORIZATION)
            }
        } else {
            PlayServicesHelper.showErrorDialog(activity)
        }
    }

    /**
     * A new client is built before signing out. onSignedOut fires once the sign-out task
     * completes, whether it succeeded or failed.
     */
    fun signOut(activity: Activity) {
        if (isPlayServicesAvailable()) {
            googleSignInClient = GoogleSignIn.getClient(
                appContext,
                signInOptions,
            )

            googleSignInClient.signOut()
                .addOnCompleteListener(onSignOutCompleteListener)
        } else {
            PlayServicesHelper.showErrorDialog(activity)
        }
    }

}
