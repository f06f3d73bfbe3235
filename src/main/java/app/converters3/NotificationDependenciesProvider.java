/*
 * Wraps the settings converter in a CertificateDateAdapterHolder, the only adapter this provider
 * supplies.
 */
package app.converters3;

import db.converter.JsonSettingsConverter;
import app.learning4.CertificateDateAdapterHolder;

public abstract class NotificationDependenciesProvider {

    public static final CertificateDateAdapterHolder provide() {
        return new CertificateDateAdapterHolder(JsonSettingsConverter.getConverter());
    }
}
