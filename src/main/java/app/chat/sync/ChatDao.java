/*
 * Declares storage operations for chat channels and messages in Kotlin suspend form, where each
 * method takes a Continuation and returns Object. DefaultImpls fills in the omitted arguments of
 * selectCidsBySyncNeeded before forwarding to the implementation.
 */
package app.chat.sync;

import io.getstream.chat.android.models.SyncStatus;

import java.util.Date;
import java.util.List;

import kotlin.coroutines.Continuation;

public interface ChatDao {
   Object deleteAll(Continuation continuation);

   Object deleteChannel(String cid, Continuation continuation);

   Object selectCidsBySyncNeeded(SyncStatus syncStatus, int limit, Continuation continuation);

   Object insertChannels(List channels, Continuation continuation);

   Object insertMessages(List messages, Continuation continuation);

   Object updateLastSyncedAt(String cid, Date lastSyncedAt, Continuation continuation);

   Object selectChannel(String cid, Continuation continuation);

   public abstract static class DefaultImpls {
      // Bits in mask mark arguments that fall back to their defaults.
      public static Object selectCidsBySyncNeededDefault(ChatDao chatDao, SyncStatus syncStatus, int limit, Continuation continuation, int mask, Object marker) {
         // A non-null marker signals a super call, which this path rejects before any default is
         // applied.
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selectCidsBySyncNeeded");
         } else {
            // For example, mask 3 sets both bits, so the call runs with SYNC_NEEDED and a limit of
            // -1.
            if ((mask & 1) != 0) {
               syncStatus = SyncStatus.SYNC_NEEDED;
            }

            if ((mask & 2) != 0) {
               limit = -1;
            }

            // The call dispatches through the interface, so the receiver's own implementation runs
            // with the resolved arguments.
            return chatDao.selectCidsBySyncNeeded(syncStatus, limit, continuation);
         }
      }
   }
}
