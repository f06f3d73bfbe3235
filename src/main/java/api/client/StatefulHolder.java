/*
 * Contract for objects that hold an OrganizationToken which callers can read, replace or reset.
 */
package api.client;

import app.network.error.OrganizationToken;

public interface StatefulHolder {
    OrganizationToken getState();

    void reset();

    void setState(OrganizationToken organizationToken);
}
