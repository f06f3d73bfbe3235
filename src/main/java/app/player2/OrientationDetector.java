/*
 * Declares an orientation check whose detection runs as a Kotlin suspend function that takes a
 * Continuation.
 */
package app.player2;

import kotlin.coroutines.Continuation;

public interface OrientationDetector {

    boolean canDetectOrientation();

    Object detectOrientation(Continuation continuation);

}
