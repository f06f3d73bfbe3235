/*
 * Stores the list of users carried by an ApiUserListResponse. createBatch, called through
 * BatchWriter, casts the response, and buildUserBatch compares each user's resolved id with the
 * user ids already stored. It emits userUpdateBasic for stored users and userInsertBasic for the
 * rest, and a null list yields an empty batch.
 */
package app.offline.sync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiResponse;
import com.calvinor.android.http.model.response.ApiUserListResponse;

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

public final class UserBatchFactory extends BatchWriter {

    public UserBatchFactory(final ContentResolver cr) {
        super(cr);
    }

    /**
     * A null user list becomes an empty list, so both passes emit nothing instead of failing.
     */
    private List<ApiUser> nonNullUsers(final ApiUserListResponse response) {
        final List<ApiUser> list = response.getUserList();
        return list == null ? Collections.emptyList() : list;
    }

    @Override
    protected List<ContentProviderOperation> createBatch(final ApiResponse result) {
        return buildUserBatch((ApiUserListResponse) result);
    }

    /**
     * Inserts come before updates in the batch. Every user is tested against the same stored
     * snapshot, so a new user listed twice gets two inserts.
     */
    protected List<ContentProviderOperation> buildUserBatch(final ApiUserListResponse apiUserListResponse) {
        final List<ContentProviderOperation> batch = new ArrayList<>();
        final List<String> userIds = loadUserIds();
        final List<ApiUser> users = nonNullUsers(apiUserListResponse);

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
                .map(ContentOperations.userInsertBasic)
                .collect(StreamCollectors.toList())
        );
        batch.addAll(
            FluentStream.of(users)
                .filter(user)
                .map(ContentOperations.userUpdateBasic)
                .collect(StreamCollectors.toList())
        );

        return batch;
    }

    /**
     * Reads the user_id column of every stored user and stays empty when CursorChecks.hasRows
     * reports no rows; try-with-resources closes the cursor.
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
     * Single-column projection for loadUserIds; its column name must match the one passed to
     * getColumnIndex.
     */
    protected interface UserIdColumns {
        String[] COLUMNS = {
            "user_id",
        };
    }
}
