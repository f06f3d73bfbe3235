package app.signin;

import signinimpl.BaseQuery;

/**
 * Client for the sign-in API.
 */
public interface SignInClient extends com.google.android.gms.common.api.a_2.f_2 {
    /**
     * Starts a sign-in with the given request.
     */
    void requestSignIn(BaseQuery signInRequest);

    void disconnect();
}
