/*
 * Static setters that assign each dependency directly to the matching field of a
 * FirebasePushService. Field names, not parameter types, decide the target; for example, a
 * ChatRepositoryImpl goes into streamServiceProvider. Each call sets one field without checks, so
 * the calls can run in any order and a null is stored as is.
 */
package app.links;

import app.chat.user.ChatRepositoryImpl;
import permission.PermissionUseCase;
import app.feature3.MobileConfigRepository;
import notification.usecase.NotificationRegistrationDataSource;

import com.calvinor.android.content.FirebasePushService;

public abstract class FirebasePushServiceFieldInjector {
  public static void injectStreamServiceProvider(FirebasePushService instance, ChatRepositoryImpl streamServiceProvider) {
    instance.streamServiceProvider = streamServiceProvider;
  }

  public static void injectPushDataSource(FirebasePushService instance, MobileConfigRepository pushDataSource) {
    instance.pushDataSource = pushDataSource;
  }

  public static void injectRemoteConfig(FirebasePushService instance, NotificationRegistrationDataSource remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectPermissionUseCase(FirebasePushService instance, PermissionUseCase permissionUseCase) {
    instance.permissionUseCase = permissionUseCase;
  }
}
