/*
 * Wraps a measurement object and forwards each public call to one of its methods, passing the
 * arguments through in the order received and returning the result unchanged. No state is held
 * besides that object, and no call order is enforced here. The only values added are the fixed
 * true that setUserProperty appends as a fourth argument.
 */
package app.analytics3;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.w3_2;

import java.util.List;
import java.util.Map;

import yf.o0_2;

public class AnalyticsLogger {
    private final w3_2 measurement;

    /**
     * Adds nothing to o0_2; it exists so callers can pass a typed listener to registerListener.
     */
    public interface AnalyticsListener extends o0_2 { }

    public AnalyticsLogger(w3_2 measurement) {
        this.measurement = measurement;
    }

    public void logEvent(String name, String content, Bundle bundle) {
        measurement.G(name, content, bundle);
    }

    public List getConditionalUserProperties(String name, String origin) {
        return measurement.A(name, origin);
    }

    public int getMaxUserProperties(String origin) {
        return measurement.p(origin);
    }

    public Map getUserProperties(String origin, String name, boolean includeInternal) {
        return measurement.B(origin, name, includeInternal);
    }

    public void setConditionalUserProperty(String name, String origin, Bundle params) {
        measurement.I(name, origin, params);
    }

    public void registerListener(AnalyticsListener listener) {
        measurement.b(listener);
    }

    public void setConsentDefaults(Bundle bundle) {
        measurement.e(bundle);
    }

    public void setUserProperty(String origin, String name, Object value) {
        // Unlike the other calls, the fourth argument is hard-coded to true and callers cannot
        // change it.
        measurement.h(origin, name, value, true);
    }
}
