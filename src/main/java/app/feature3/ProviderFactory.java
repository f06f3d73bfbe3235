package app.feature3;

/**
 * The remote source of the mobile configurations of one organisation, owner and app package.
 */
public interface ProviderFactory {
    AccountLocalDataSource create(String organizationId, String ownerId, String packageName);
}
