package app.api;

import di.internal.c_2;
import di.internal.d_2;

import java.util.List;

public abstract class ApiClientFactoryNoContext implements d_2 {

    /**
     * Same as ApiClientFactory.createApi but builds through provideRetrofitWithoutContext, so no
     * Context is needed.
     */
    public static LoginClient createApi(RetrofitModule $this,
                                        List interceptors,
                                        List networkInterceptors,
                                        ApiHttpClient apiHttpClient) {
        return (LoginClient) c_2.c($this.provideRetrofitWithoutContext(interceptors, networkInterceptors, apiHttpClient));
    }
}
