/*
 * Defines a binder interface for posting a notification, identified by package name, id and tag,
 * to another process. Stub.asInterface returns null for a null binder, the local object when the
 * binder lives in this process, and otherwise a Proxy that writes each call into a Parcel and
 * sends it with transact.
 */
package support.notification;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface {
   /**
    * Each '$' becomes '.', giving the dotted name that is written as the interface token and used
    * for the local lookup.
    */
   String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');

   void postNotification(String packageName, int id, String tag, Notification notification) throws RemoteException;

   public abstract static class Stub extends Binder implements NotificationSideChannel {
      public static NotificationSideChannel asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface iin = binder.queryLocalInterface(NotificationSideChannel.DESCRIPTOR);
            return (iin != null && iin instanceof NotificationSideChannel?(NotificationSideChannel)iin:new Proxy(binder));
         }
      }

      private static class Proxy implements NotificationSideChannel {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void postNotification(String packageName, int id, String tag, Notification notification) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken(NotificationSideChannel.DESCRIPTOR);
               _data.writeString(packageName);
               _data.writeInt(id);
               _data.writeString(tag);
               ParcelableWriter.writeNullableParcelable(_data, notification, 0);

               // Flag 1 is IBinder.FLAG_ONEWAY: the call returns without waiting, so no reply
               // parcel is passed.
               this.mRemote.transact(1, _data, (Parcel)null, 1);
            } finally {
               // Recycled in finally so the pooled parcel is returned even when transact throws.
               _data.recycle();
            }

         }
      }
   }

   public abstract static class ParcelableWriter {
      private static void writeNullableParcelable(Parcel dest, Parcelable p, int parcelableFlags) {
         if(p != null) {
            // A leading 1 or 0 lets a reader tell a present notification from null before reading
            // its fields.
            dest.writeInt(1);
            p.writeToParcel(dest, parcelableFlags);
         } else {
            dest.writeInt(0);
         }

      }
   }
}
