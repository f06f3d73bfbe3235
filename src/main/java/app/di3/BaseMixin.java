package app.di3;

import app.links.FirebasePushServiceInjector;
import app.base.InitCoreInjector;
import app.base.InitInjector;
import rk.ConfigListener;
import rk.ConfigMixin;
import notifications.PushServiceComponent;
import notifications.RegistrationServiceComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/** Base class for mixins. */
public abstract class BaseMixin implements ConfigListener, ConfigMixin, FirebasePushServiceInjector, InitCoreInjector, InitInjector,
        PushServiceComponent, RegistrationServiceComponent, ServiceComponent, GeneratedComponent {
    
}
