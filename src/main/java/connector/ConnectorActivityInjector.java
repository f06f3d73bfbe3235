package connector;

import com.calvinor.android.features.connector.ConnectorActivity;

/**
 * Injection entry point of ConnectorActivity: its Hilt base casts the component to this type.
 */
public interface ConnectorActivityInjector {
    void inject(ConnectorActivity connectorActivity);
}
