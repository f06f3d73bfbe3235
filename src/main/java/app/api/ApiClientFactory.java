package app.api;

import android.content.Context;

import di.internal.c_2;
import di.internal.d_2;

import java.util.List;

public abstract class ApiClientFactory implements d_2 {

    public static LoginClient createApi(RetrofitModule $this,
                                       Context context,
                                       List interceptors,
                                       List networkInterceptors,
                                       ApiHttpClient apiHttpClient) {
        // Whatever c_2.c returns is cast to LoginClient; any other type throws ClassCastException
        // at this call.
        return (LoginClient) c_2.c($this.provideRetrofit(context, interceptors, networkInterceptors, apiHttpClient));
    }

}
