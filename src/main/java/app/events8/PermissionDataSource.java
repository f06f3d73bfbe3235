/*
 * Contract for a source that lists items and tells whether it accepts a given account data source.
 */
package app.events8;

import java.util.List;

import app.account.AccountLocalDataSource;

public interface PermissionDataSource {
    List items();

    boolean accepts(AccountLocalDataSource accountLocalDataSource);
}
