/*
 * Base for writers that turn an API response into database operations and apply them in one
 * ContentResolver batch. applyResponse gets the list from the subclass's createBatch and passes it
 * to executeBatch. Subclasses read existing rows through the same resolver, via getResolver.
 */
package app.offline.sync;

import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.calvinor.android.http.model.response.ApiResponse;

import java.util.List;

import logging.Logger;

import app.provider.MainContract;

import util.SocialInfoItem;

/**
 * Builds batches of operations from API responses and applies them through a ContentResolver.
 */
public abstract class BatchWriter {

    private final ContentResolver resolver;

    public BatchWriter(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public void applyResponse(ApiResponse response) {
        List batch = createBatch(response);
        executeBatch(batch);
    }

    protected void executeBatch(List batch) {
        long time = System.currentTimeMillis();

        // An empty list skips applyBatch, but the elapsed time is still logged. Failures are
        // logged and swallowed, so callers get no signal.
        if (!batch.isEmpty()) {
            try {
                resolver.applyBatch(MainContract.MAIN_AUTHORITY, SocialInfoItem.toOperations(batch));
            } catch (RemoteException | OperationApplicationException e) {
                Logger.LogForest.error(e, "Error updating database");
            }
        }

        Logger.LogForest.debug("ApplyBatch took: %d ms", System.currentTimeMillis() - time);
    }

    /**
     * Subclasses decide the operations; their list order is the order handed to applyBatch.
     */
    protected abstract List createBatch(ApiResponse response);

    public ContentResolver getResolver() {
        return resolver;
    }
}
