/*
 * Client builder whose b override creates a new SearchChannelCommand on each call. It hands over
 * the context, the looper, the client settings and both connection listeners unchanged.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import internal.ErrorReporterHolder;
import signinimpl.SearchChannelCommand;

final class SignInClientBuilder extends com.google.android.gms.common.api.a_2.a_3<
        com.google.android.gms.common.api.a_2.f_2, SignInOptions> {
    @Override
    public com.google.android.gms.common.api.a_2.f_2 b(Context context, Looper looper, ErrorReporterHolder clientSettings,
                                    SignInOptions signInOptions, com.google.android.gms.common.api.c_2.a_2 connectionCallbacks,
                                    com.google.android.gms.common.api.c_2.b_2 connectionFailedListener) {
        // The third argument is the literal true, and the options come from
        // SearchChannelCommand.buildOptions applied to clientSettings.
        return new SearchChannelCommand(context, looper, true, clientSettings, SearchChannelCommand.buildOptions(clientSettings),
                connectionCallbacks, connectionFailedListener);
    }
}
