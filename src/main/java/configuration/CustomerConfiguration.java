package configuration;

import app.core.CustomerSettings;

/**
 * The customer's sign-in settings (its id, environment URL, branding), as BrandingProvider reads
 * them for the current region.
 */
public interface CustomerConfiguration {

  CustomerSettings getLoginConfig();

}
