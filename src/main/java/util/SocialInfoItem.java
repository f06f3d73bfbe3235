package util;

import android.content.ContentProviderOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Written from its one caller, BatchWriter: a batch of the sync is a list of the content provider
 * operations that the batch operations built, and ContentResolver.applyBatch takes them as an
 * ArrayList.
 */
public final class SocialInfoItem {

    private SocialInfoItem() {
    }

    public static ArrayList<ContentProviderOperation> toOperations(List batch) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(batch.size());
        for (Object operation : batch) {
            operations.add((ContentProviderOperation) operation);
        }
        return operations;
    }
}
