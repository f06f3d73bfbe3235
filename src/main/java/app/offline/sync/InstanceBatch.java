/*
 * Writes the instances of an ApiInstanceListResponse. createBatch casts the response and calls
 * buildBatch, which reads every stored instance id. It then emits an insert for each instance
 * whose resolved id is unknown and an update for each one already stored. The inherited
 * applyResponse applies the list, inserts first.
 */
package app.offline.sync;

import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.features.core.data.model.ApiInstance;
import com.calvinor.android.http.model.response.ApiInstanceListResponse;
import com.calvinor.android.http.model.response.ApiResponse;

import app.db.CursorChecks;
import app.db.CursorReader2;

import functional.ObjectPredicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.content.mapping.ContentOperations;

import stream.FluentStream;
import stream.StreamCollectors;

import contract.InstanceUris;

/**
 * Creates batches for the specific case of the Instance table
 */
public final class InstanceBatch extends BatchWriter {

    public InstanceBatch(ContentResolver resolver) {
        super(resolver);
    }

    private List queryInstanceIds() {
        try (Cursor cursor = getResolver()
                    .query(InstanceUris.CONTENT_URI, InstanceIdColumns.instanceIdColumns, null, null, null)) {

            if (!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }

            // Index of the only projected column, whose values are read as strings.
            int columnIndex = cursor.getColumnIndex("instance_id");
            return CursorReader2.of(cursor).readStrings(columnIndex);

        }
    }

    private List<ApiInstance> getInstances(ApiInstanceListResponse response) {
        // Uses getSanitizedItems rather than a raw list; a null result becomes an empty list,
        // giving an empty batch that executeBatch skips.
        List<ApiInstance> instanceList = response.getSanitizedItems();
        return instanceList == null ? Collections.emptyList() : instanceList;
    }

    @Override
    protected List createBatch(ApiResponse response) {
        return buildBatch((ApiInstanceListResponse) response);
    }

    protected List buildBatch(ApiInstanceListResponse response) {
        List batch = new ArrayList();

        // Stored ids are read once, before any filtering, and both passes test against this same
        // list.
        List allKnownInstanceIds = queryInstanceIds();
        List<ApiInstance> instances = getInstances(response);

        final ObjectPredicate<ApiInstance> isExisting = new ObjectPredicate<ApiInstance>() {
            @Override
            public boolean test(ApiInstance argument) {
                // Existence is decided by resolveId, so stored instance_id values must match what
                // resolveId returns for the row to be updated rather than inserted.
                return allKnownInstanceIds.contains(argument.resolveId());
            }
        };

        // Inserts come before updates, and each instance falls into one of the two passes.
        batch.addAll(FluentStream.of(instances).filter(isExisting.negate()).map(ContentOperations.instanceInsert).collect(StreamCollectors.<Object> toList()));
        batch.addAll(FluentStream.of(instances).filter(isExisting).map(ContentOperations.instanceUpdate).collect(StreamCollectors.<Object> toList()));

        return batch;
    }

    private interface InstanceIdColumns {
        String[] instanceIdColumns = new String[]{ "instance_id"};
    }
}
