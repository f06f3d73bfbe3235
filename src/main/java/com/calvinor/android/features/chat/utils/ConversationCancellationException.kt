/*
 * A cancellation exception that carries an ErrorMessage to whoever catches it.
 */
package com.calvinor.android.features.chat.utils

import app.util3.ErrorMessage
import java.util.concurrent.CancellationException

class ConversationCancellationException(
    val error: ErrorMessage,
) : CancellationException()
