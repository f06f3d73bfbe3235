/*
 * read works in Kotlin coroutine style, delivering a SynResult through the given Continuation.
 */
package app.login.otp;

import kotlin.coroutines.Continuation;

public interface AsyncReader {

    public Object read(Continuation<? super SynResult> cont);
}
