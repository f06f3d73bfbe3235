/*
 * Static setters that store each of four dependencies, such as the language provider and the
 * notification channel source, directly in the matching field of a LocaleChangedReceiver. Each
 * method writes one field and does nothing else, so the calls can run in any order and a null
 * argument is stored unchanged.
 */
package app.links;

import app.account2.OwnerLocalDataSource;
import permission.PermissionUseCase;
import app.helpers.LanguageProvider;
import notification.usecase.NotificationChannelDataSource;

import com.calvinor.android.content.LocaleChangedReceiver;

public abstract class LocaleChangedReceiverFieldInjector {
  public static void injectLanguageProvider(LocaleChangedReceiver instance, LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }

  public static void injectNotificationChannelDataSource(
      LocaleChangedReceiver instance, NotificationChannelDataSource notificationChannelDataSource) {
    instance.notificationChannelDataSource = notificationChannelDataSource;
  }

  public static void injectOwnerLocalDataSource(LocaleChangedReceiver instance, OwnerLocalDataSource ownerLocalDataSource) {
    instance.ownerLocalDataSource = ownerLocalDataSource;
  }

  public static void injectPermissionUseCase(LocaleChangedReceiver instance, PermissionUseCase permissionUseCase) {
    instance.permissionUseCase = permissionUseCase;
  }
}
