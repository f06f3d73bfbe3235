package app.di3;

import com.calvinor.android.content.FirebasePushService;

/** Base of the service component: the injectors that the services' Hilt bases cast it to. */
public abstract class ServiceComponent implements
        dagger.hilt.android.components.ServiceComponent,
        rk.ConfigMixin,
        rk.ConfigListener,
        notifications.RegistrationServiceComponent,
        notifications.PushServiceComponent,
        app.base.InitInjector,
        app.base.InitCoreInjector,
        dagger.hilt.internal.GeneratedComponent {
    public abstract void injectFirebasePushService(FirebasePushService firebasePushService);
}
