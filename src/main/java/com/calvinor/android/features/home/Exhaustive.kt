package com.calvinor.android.features.home

/** Makes a `when` statement an expression, so the compiler checks that it covers every case. */
val <T> T.exhaustive: T
    get() = this
