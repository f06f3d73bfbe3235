/*
 * Keeps a static list of pending entries and provides helpers that walk a list against snapshots.
 * clearPending and resetPending read the shared pendingEntries field, while verifyPending and
 * pairWith take the list as a parameter. pairWith is the path that builds a LayoutPair from two
 * callbacks.
 */
package compose.snapshots;

import android.support.v4.media.session.MediaControllerCompat$Callback$StubCompat$$ExternalSyntheticThrowCCEIfNotNull0;

import androidx.collection.h1_2;

import androidx.compose.runtime.snapshots.g_2;

import app.collections.PersistentList;

import app.core.fn.Next;

import app.internal.AnnotationSets;

import app.scope2.SnapshotStateUtil;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;

public abstract class SnapshotRegistry {
    /**
     * Static and unsynchronized; the readers below treat null the same as an empty list.
     */
    private static PersistentList pendingEntries;

    public static final PersistentList getPendingEntries() {
        return pendingEntries;
    }

    public static final void verifyPending(PersistentList persistentList, g_2 newSnapshot, g_2 current, Map rewriteObservations) {
        int size = persistentList.size();
        for (int i = 0; i < size; i++) {
            MediaControllerCompat$Callback$StubCompat$$ExternalSyntheticThrowCCEIfNotNull0.m(persistentList.get(i));
            if (rewriteObservations != null) {
                LayoutPair observation = (LayoutPair) rewriteObservations.get(null);
            }
            throw null;
        }
    }

    public static final void clearPending(g_2 newSnapshot, h1_2 invalid) {
        PersistentList persistentList = pendingEntries;
        // A null or empty list returns at once, so neither the invalid check nor the loop runs.
        if (persistentList == null || persistentList.isEmpty()) {
            return;
        }
        // A null invalid set goes straight to reportError without calling SnapshotStateUtil.find.
        // reportError also runs when find returns null.
        if (invalid == null || SnapshotStateUtil.find(invalid) == null) {
            AnnotationSets.reportError();
        }
        int size = persistentList.size();
        for (int i = 0; i < size; i++) {
            MediaControllerCompat$Callback$StubCompat$$ExternalSyntheticThrowCCEIfNotNull0.m(persistentList.get(i));
            throw null;
        }
    }

    public static final void resetPending(g_2 newSnapshot) {
        PersistentList persistentList = pendingEntries;
        // Returns early when the list is null or has no elements; otherwise only entry 0 is
        // examined.
        if (persistentList == null || persistentList.size() <= 0) {
            return;
        }
        MediaControllerCompat$Callback$StubCompat$$ExternalSyntheticThrowCCEIfNotNull0.m(persistentList.get(0));
        throw null;
    }

    public static final Pair pairWith(PersistentList persistentList, g_2 newSnapshot, boolean isCanonical, Next traceLambda, Next dispose) {
        if (persistentList.size() > 0) {
            MediaControllerCompat$Callback$StubCompat$$ExternalSyntheticThrowCCEIfNotNull0.m(persistentList.get(0));
            throw null;
        }
        // With an empty list, the result pairs a new LayoutPair, holding traceLambda as first and
        // dispose as second, with null. newSnapshot and isCanonical are not read.
        Pair pair = TuplesKt.to(new LayoutPair(traceLambda, dispose), null);
        return pair;
    }
}
