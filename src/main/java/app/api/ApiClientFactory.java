package app.api;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import java.util.List;

public abstract class ApiClientFactory implements Factory {

    public static LoginClient createApi(RetrofitModule $this,
                                       Context context,
                                       List interceptors,
                                       List networkInterceptors,
                                       ApiHttpClient apiHttpClient) {
        // Whatever checkNotNullFromProvides returns is cast to LoginClient; any other type throws ClassCastException
        // at this call.
        return Preconditions.checkNotNullFromProvides($this.provideRetrofit(context, interceptors, networkInterceptors, apiHttpClient));
    }

}
