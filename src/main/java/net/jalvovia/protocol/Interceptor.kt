package net.jalvovia.protocol

import net.jalvovia.internal.DefaultInterceptor

/**
 * Hook called with a received response; returns a value to continue with, or null for none.
 */
interface Interceptor {

    /**
     * The request may be null, so implementations must not assume one comes with the response.
     */
    fun intercept(request: D311Request?, response: Response): Icon?

    companion object {

        @JvmField
        val DEFAULT: Interceptor = DefaultInterceptor()

        /**
         * Always returns null.
         */
        @JvmField
        val NONE: Interceptor = NoOpInterceptor()

        // Ignores both arguments.
        private class NoOpInterceptor : Interceptor {

            override fun intercept(request: D311Request?, response: Response): Icon? = null

        }
    }

}
