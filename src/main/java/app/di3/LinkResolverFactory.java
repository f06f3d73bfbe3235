/*
 * Builds the LinkResolver by passing the owner's local data source, host provider, micro-app URL
 * builder and log manager, in that order, to AppModule.provideMicroAppUrlResolver; Dagger's
 * checkNotNullFromProvides rejects a null result with a NullPointerException.
 */
package app.di3;

import app.account2.HostProvider;
import app.account2.OwnerLocalDataSource;
import app.deeplink2.LinkResolver;
import app.error2.LogManager;
import app.text.ops.MicroAppUrlLinkBuilder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class LinkResolverFactory implements Factory<LinkResolver> {
    public static LinkResolver provide(AppModule instance, OwnerLocalDataSource ownerLocalDataSource, HostProvider hostProvider, MicroAppUrlLinkBuilder microAppUrlLinkBuilder, LogManager logManager) {
        return Preconditions.checkNotNullFromProvides(instance.provideMicroAppUrlResolver(ownerLocalDataSource, hostProvider, microAppUrlLinkBuilder, logManager));
    }
}
