/*
 * Contract for filling a LocaleChangedReceiver's fields after it is constructed.
 */
package app.links;

import com.calvinor.android.content.LocaleChangedReceiver;

public interface LocaleChangedReceiverInjector {
  void injectMembers(LocaleChangedReceiver localeChangedReceiver);
}
