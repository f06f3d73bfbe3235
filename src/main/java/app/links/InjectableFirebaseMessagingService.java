package app.links;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.calvinor.android.content.FirebasePushService;

import componentmanager.Casts;
import componentmanager.ComponentHolder;
import servicecomponents.ServiceComponentHolder;

public abstract class InjectableFirebaseMessagingService extends FirebaseMessagingService implements ComponentHolder {

  private volatile ServiceComponentHolder component;

  private final Object componentLock = new Object();

  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate(), so fields are set before the base service starts.
    inject();
    super.onCreate();
  }

  public final ServiceComponentHolder getComponent() {
    // Double-checked locking: the volatile field makes a component created on one thread visible
    // to others.
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = createComponent();
        }
      }
    }
    return component;
  }

  protected ServiceComponentHolder createComponent() {
    return new ServiceComponentHolder(this);
  }

  protected void inject() {
    // Injects only once, so later calls do nothing.
    if (!injected) {
      injected = true;
      FirebasePushServiceInjector injector = ((FirebasePushServiceInjector) generatedComponent());
      injector.injectMembers((FirebasePushService) Casts.unsafeCast(this));
    }
  }
}
