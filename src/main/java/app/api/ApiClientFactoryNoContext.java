/*
 * Static Dagger helper that asks the RetrofitModule for a LoginClient built without a Context.
 * checkNotNullFromProvides throws a NullPointerException if the module method returns null.
 */
package app.api;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import java.util.List;

public abstract class ApiClientFactoryNoContext implements Factory {

    public static LoginClient createApi(RetrofitModule $this,
                                        List interceptors,
                                        List networkInterceptors,
                                        ApiHttpClient apiHttpClient) {
        return Preconditions.checkNotNullFromProvides($this.provideRetrofitWithoutContext(interceptors, networkInterceptors, apiHttpClient));
    }
}
