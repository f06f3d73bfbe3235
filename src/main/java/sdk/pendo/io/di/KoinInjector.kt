/*
 * Provides static helpers for Java callers over the Koin from KoinHolder: get hands koin.a the
 * class as a KClass together with the qualifier and parameters, and injectLazy defers that get.
 */
package sdk.pendo.io.di

import sdk.pendo.io.h5.Koin
import sdk.pendo.io.p5.ParametersHolder
import sdk.pendo.io.q5.Qualifier
import kotlin.Lazy
import kotlin.LazyThreadSafetyMode

object KoinInjector {
    @JvmStatic
    val koin: Koin
        get() = KoinHolder.koin

    @JvmStatic
    fun <T> get(
        clazz: Class<*>, qualifier: Qualifier?, parameters: (() -> ParametersHolder)?
    ): T {
        return koin.a(clazz.kotlin, qualifier, parameters)
    }

    @JvmStatic
    @JvmOverloads
    fun <T> injectLazy(
        clazz: Class<*>, qualifier: Qualifier? = null, parameters: (() -> ParametersHolder)? = null
    ): Lazy<T> {
        // Under SYNCHRONIZED only one thread runs the lookup and later reads get the cached value,
        // while a thrown exception makes the next access try again.
        return lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            get(clazz, qualifier, parameters)
        }
    }
}
