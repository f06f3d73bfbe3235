/*
 * Wires SignOutImpl and an AuthInteractor together, runs ensureAuthentication once and turns its
 * callback into a SessionResult. Work handed to DatabaseTaskHandler runs on the calling thread and
 * the dispatchers are unconfined, and reading the result synchronously depends on both.
 */
package app.account2

import android.content.Context
import app.account.LocalisationRepository
import app.account.OrganizationPreferences
import app.account.SharedAccountPreferences
import app.database.cleanup.DatabaseCleaner
import app.helpers.RootDetector
import app.helpers.UnconfinedDispatchers
import app.helpers.testAppContainer
import app.helpers.unused
import com.calvinor.android.features.authentication.AuthRepository
import gs.GoogleValidationUseCase
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import usecase.DatabaseTaskHandler

/**
 * The start's session check as the program builds it (DataSourceModule.provideSessionManager): SignOutImpl over the
 * given sign-in stores, on a device that is not shared unless [microsoft] says so; the device's other stores note in
 * [cleared] what a wipe asked of them.
 */
class SessionCheck(
    context: Context,
    tokens: OrganizationTokenLocalDataSource,
    owners: OwnerLocalDataSource,
    accounts: AccountLocalDataSource,
    microsoft: AuthRepository = notShared(),
    signedInWith: IdentityProviderTypeLocalDataSource = unused(),
) {
    val cleared = mutableListOf<String>()
    private val tasks = DatabaseTaskHandler(Executor { it.run() })

    /**
     * Primitive boolean methods get false, because a proxy that returns null for a primitive
     * return type throws NullPointerException. Every other method gets null, which suits Unit and
     * nullable results.
     */
    private inline fun <reified T> store(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            cleared += method.name
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /**
     * Mode 0 is Context.MODE_PRIVATE for the organization preferences.
     */
    val signOut: ScreenState = SignOutImpl(
        RootDetector(context), tokens, owners, accounts, microsoft, signedInWith, SharedAccountPreferences(context),
        store(), LocalisationRepository(OrganizationPreferences(context.getSharedPreferences("organization", 0))),
        store(), store(), store(), store(), store(), store(), store(), store(), store(), store(), DatabaseCleaner(testAppContainer(unused())), store(),
    )

    /** What the start's check tells LoginMiddleware through [interactor] (built over [signOut]). */
    fun run(interactor: AuthInteractor = AuthInteractor(
        UnconfinedDispatchers, unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(),
        unused(), unused(), unused(), unused(), unused(), unused(), unused(), tasks, tasks, unused(), GoogleValidationUseCase(),
        unused(), signOut, unused(),
    )): SessionResult {
        var result: SessionResult? = null
        interactor.ensureAuthentication(object : ApiFields {
            override fun onResult(isSignedIn: Boolean, hasAcceptedTermsAndConditions: Boolean) {
                result = SessionResult.Data(isSignedIn, hasAcceptedTermsAndConditions)
            }

            override fun onError(error: String) {
                result = SessionResult.Error(error)
            }
        })
        // The !! throws if neither callback fired during ensureAuthentication, so run works only
        // while the check completes synchronously.
        return result!!
    }

    private companion object {
        /**
         * Answers isSharedDevice with false and throws on any other call, so a test fails at once
         * if the check uses this repository for anything else.
         */
        fun notShared() = Proxy.newProxyInstance(AuthRepository::class.java.classLoader, arrayOf(AuthRepository::class.java)) { _, method, _ ->
            if (method.name == "isSharedDevice") false else throw UnsupportedOperationException(method.name)
        } as AuthRepository
    }
}
