/*
 * Writes the single user carried by a UserResponse. createBatch, reached through BatchWriter,
 * casts the response, wraps its user in a one-element list and compares the user's resolved id
 * with the user ids already stored. A stored user gets ContentOperations.userUpdate and any other
 * user gets userInsert, so the two passes produce one operation between them.
 */
package app.offline.sync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiResponse;
import com.calvinor.android.http.model.response.UserResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import contract.UserUris;

import app.db.CursorChecks;
import app.db.CursorReader2;

import functional.ObjectPredicate;

import app.content.mapping.ContentOperations;

import stream.FluentStream;
import stream.StreamCollectors;

public final class SingleUserBatchFactory extends BatchWriter {

    public SingleUserBatchFactory(final ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * singletonList gives an immutable one-element list, so the same predicate passes can run as
     * they would over a list of users.
     */
    private List<ApiUser> wrapUser(UserResponse userResponse) {
        return Collections.singletonList(userResponse.getUser());
    }

    @Override
    protected List<ContentProviderOperation> createBatch(final ApiResponse result) {
        return buildUserBatch((UserResponse) result);
    }

    /**
     * Uses the full userInsert and userUpdate mappings rather than the basic ones that the content
     * factories use for authors and writers.
     */
    protected List<ContentProviderOperation> buildUserBatch(final UserResponse userResponse) {
        final List<ContentProviderOperation> batch = new ArrayList<>();
        final List<String> userIds = loadUserIds();
        final List<ApiUser> users = wrapUser(userResponse);

        final ObjectPredicate<ApiUser> user = new ObjectPredicate<ApiUser>() {
            @Override public boolean test(ApiUser object) {
                return containsUserId(object);
            }
            public boolean containsUserId(final ApiUser user) {
                return userIds.contains(user.getResolvedId());
            }
        };

        batch.addAll(
            FluentStream.of(users)
                .filter(user.negate())
                .map(ContentOperations.userInsert)
                .collect(StreamCollectors.toList())
        );
        batch.addAll(
            FluentStream.of(users)
                .filter(user)
                .map(ContentOperations.userUpdate)
                .collect(StreamCollectors.toList())
        );

        return batch;
    }

    /**
     * Reads the user_id column of every stored user and returns an empty list when
     * CursorChecks.hasRows reports no rows; try-with-resources closes the cursor.
     */
    protected List<String> loadUserIds() {
        List<String> userIds = Collections.emptyList();
        try (Cursor cursor = getResolver().query(UserUris.CONTENT_URI, UserIdColumns.COLUMNS, null, null, null)) {
            if (CursorChecks.hasRows(cursor)) {
                final int contentIdColumn = cursor.getColumnIndex("user_id");
                userIds = CursorReader2.of(cursor).readStrings(contentIdColumn);
            }
        }
        return userIds;
    }

    /**
     * Projection for loadUserIds; its single column name must match the one passed to
     * getColumnIndex.
     */
    protected interface UserIdColumns {
        String[] COLUMNS = {
            "user_id",
        };
    }
}
