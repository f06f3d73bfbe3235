/*
 * Pairs two collaborators built from the application context: nfcTransport, which may be absent,
 * and nfcHelper. Session start and stop go to nfcTransport, while operation handling and release
 * go to nfcHelper.
 */
package app.ids;

import android.app.Activity;
import android.content.Context;

import com.yubico.yubikit.android.transport.nfc.NfcNotAvailable;

import gt0.j_2;

import ht0.h_2;

public final class NfcController {
    private final h_2 nfcHelper;
    private final j_2 nfcTransport;

    public NfcController(Context context) {
        // Both collaborators receive the application context, never the Context passed by the
        // caller.
        this(new h_2(context.getApplicationContext()), createNfcTransport(context.getApplicationContext()));
    }

    public NfcController(h_2 nfcHelper, j_2 nfcTransport) {
        this.nfcHelper = nfcHelper;
        this.nfcTransport = nfcTransport;
    }

    private static j_2 createNfcTransport(Context context) {
        try {
            return new j_2(context, null);
        } catch (NfcNotAvailable e) {
            // Without NFC hardware the controller works with the other transport only
            return null;
        }
    }

    public void startNfcSession(gt0.a_2 command, Activity activity, qt0.b_2 data) throws NfcNotAvailable {
        j_2 nfcTransport = this.nfcTransport;
        // Without a transport the call fails at once with NfcNotAvailable instead of returning
        // quietly.
        if (nfcTransport == null) {
            throw new NfcNotAvailable("NFC is not available on this device", false);
        }
        nfcTransport.d(activity, command, data);
    }

    public void handleNfcOperation(ht0.a_2 command, qt0.b_2 data) {
        nfcHelper.f(command, data);
    }

    public void stopNfcSession(Activity activity) {
        j_2 nfcTransport = this.nfcTransport;
        // Stopping does nothing when no transport was created, so callers need not check first.
        if (nfcTransport != null) {
            nfcTransport.c(activity);
        }
    }

    public void release() {
        nfcHelper.e();
    }
}
