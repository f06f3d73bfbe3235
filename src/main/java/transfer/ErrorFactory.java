/*
 * Builds an Exception from an Android Context and an assignment list view model.
 */
package transfer;

import android.content.Context;

import protocol.AssignmentListViewModel;

public interface ErrorFactory {
    Exception createError(Context context, AssignmentListViewModel assignmentListViewModel);
}
