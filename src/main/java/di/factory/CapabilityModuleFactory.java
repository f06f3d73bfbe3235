/*
 * Creates the column adapters for notifications by pairing a state converter with a long converter
 * for the update date.
 */
package di.factory;

import app.notification.NotificationColumnAdapters;
import app.query.ColumnAdapter;

import db.converters.LongConverters;

public abstract class CapabilityModuleFactory {
   public static final NotificationColumnAdapters createNotificationColumnAdapters() {
      ColumnAdapter updateDateAdapter = LongConverters.getConverter();
      ColumnAdapter stateAdapter = SystemNotificationStateConverter.getConverter();
      // The constructor takes the state adapter first and the update-date adapter second, the
      // reverse of the order in which they are fetched above.
      return new NotificationColumnAdapters(stateAdapter, updateDateAdapter);
   }
}
