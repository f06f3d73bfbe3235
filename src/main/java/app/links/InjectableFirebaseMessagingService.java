/*
 * Base messaging service that fills its own fields through Hilt before the framework's onCreate
 * runs. onCreate calls inject, which reaches the component through getComponent and casts it to
 * FirebasePushServiceInjector. The concrete subclass must therefore be a FirebasePushService. The
 * component manager is built lazily with double-checked locking on a volatile field, and the
 * injected flag limits injection to one pass.
 */
package app.links;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.calvinor.android.content.FirebasePushService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableFirebaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManager<Object> {

  private volatile ServiceComponentManager component;

  private final Object componentLock = new Object();

  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate so fields are set before the framework's startup code
    // runs.
    inject();
    super.onCreate();
  }

  public final ServiceComponentManager getComponent() {
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = createComponent();
        }
      }
    }
    return component;
  }

  protected ServiceComponentManager createComponent() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      FirebasePushServiceInjector injector = ((FirebasePushServiceInjector) generatedComponent());
      injector.injectMembers((FirebasePushService) UnsafeCasts.unsafeCast(this));
    }
  }
}
