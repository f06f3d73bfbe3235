/*
 * File sync contract: onUriSelected reports a picked Uri and isSupported answers synchronously.
 * fetchConfig, upload and cleanup each take a Continuation and return Object.
 */
package transfer;

import android.content.Context;
import android.net.Uri;

import protocol.AssignmentListViewModel;

import app.core.fn.Next;

import coroutines.Continuation;

public interface FileSyncer {
    void onUriSelected(Uri uri);

    Object fetchConfig(Continuation continuation);

    Object upload(ErrorFactory errorFactory, Context context, Next next, Continuation continuation);

    boolean isSupported(Context context, AssignmentListViewModel assignmentListViewModel);

    Object cleanup(Continuation continuation);

}
