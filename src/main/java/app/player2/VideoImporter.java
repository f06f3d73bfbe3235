/*
 * Declares a suspend-style import of a video from a Uri, described by an ImportRequest, with a
 * Function1 callback passed in as next.
 */
package app.player2;

import android.net.Uri;

import app.video.state.ImportRequest;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface VideoImporter {

    Object importFromUri(Uri uri, ImportRequest importRequest, Function1 next, Continuation continuation);

}
