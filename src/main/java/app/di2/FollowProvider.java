/*
 * Returns the MicroAppUrlLinkBuilder that provideHostApi makes from the HostProvider; a null from
 * the module throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.HostProvider;

import app.text.ops.MicroAppUrlLinkBuilder;

public abstract class FollowProvider implements Factory {
    public static MicroAppUrlLinkBuilder provideFollow(AppModule appModule, HostProvider accountRepository) {
        return Preconditions.checkNotNullFromProvides(appModule.provideHostApi(accountRepository));
    }
}
