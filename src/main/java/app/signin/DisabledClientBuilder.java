/*
 * Client builder whose b override never returns a client. It reads SearchChannelCommand.MODE into
 * a local, then throw null raises a NullPointerException, so every call ends in that exception
 * before any connection callback is touched.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import internal.ErrorReporterHolder;
import signinimpl.SearchChannelCommand;

final class DisabledClientBuilder extends com.google.android.gms.common.api.a_2.a_3<
        com.google.android.gms.common.api.a_2.f_2, com.google.android.gms.common.api.a_2.d_2> {
    @Override
    public com.google.android.gms.common.api.a_2.f_2 b(Context context, Looper looper,
                        ErrorReporterHolder clientSettings, com.google.android.gms.common.api.a_2.d_2 options,
                        com.google.android.gms.common.api.c_2.a_2 connectionCallbacks,
                        com.google.android.gms.common.api.c_2.b_2 connectionFailedListener) {
        int mode = SearchChannelCommand.MODE;
        throw null;
    }
}
