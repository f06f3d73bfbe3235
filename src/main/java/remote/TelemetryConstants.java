/*
 * Declares a client telemetry Feature at version 1, plus an array holding it.
 */
package remote;

import com.google.android.gms.common.Feature;

public abstract class TelemetryConstants {
    public static final Feature clientTelemetry = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature[] allFeatures = {clientTelemetry};
}
