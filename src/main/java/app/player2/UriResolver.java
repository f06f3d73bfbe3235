/*
 * Declares a suspend-style resolver that takes a Uri and completes through a Kotlin Continuation.
 */
package app.player2;

import android.net.Uri;

import kotlin.coroutines.Continuation;

public interface UriResolver {

    Object resolve(Uri uri, Continuation continuation);

}
