/*
 * Contract for filling an ApplicationUpdatedReceiver's fields after it is constructed.
 */
package app.links;

import com.calvinor.android.content.ApplicationUpdatedReceiver;

public interface ApplicationUpdatedReceiverInjector {
  void injectMembers(ApplicationUpdatedReceiver applicationUpdatedReceiver);
}
