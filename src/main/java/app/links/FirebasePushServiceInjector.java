/*
 * Contract for filling a FirebasePushService's fields after it is constructed.
 */
package app.links;

import com.calvinor.android.content.FirebasePushService;

public interface FirebasePushServiceInjector {
  void injectMembers(FirebasePushService firebasePushService);
}
