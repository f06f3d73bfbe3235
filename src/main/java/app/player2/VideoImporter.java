package app.player2;

import android.net.Uri;

import app.core.fn.Next;
import app.video.state.ImportRequest;

import coroutines.Continuation;

/**
 * Imports the content at a uri, passing the next step in as a callback.
 */
public interface VideoImporter {

    Object importFromUri(Uri uri, ImportRequest importRequest, Next next, Continuation continuation);

}
