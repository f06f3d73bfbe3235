/*
 * Cancellation exception that carries its text in errorMessage, leaving the superclass message
 * unset.
 */
package com.calvinor.android.features.contentlegacy.utils

import java.util.concurrent.CancellationException

class ElroNiaCancellationException(val errorMessage: String) :
    CancellationException()
