/*
 * read takes a message string and delivers an OtpResult through the Continuation.
 */
package app.login.otp;

import kotlin.coroutines.Continuation;

public interface AsyncStringReader {

    public Object read(String message, Continuation<? super OtpResult> cont);
}
