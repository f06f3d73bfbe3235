/*
 * Extends StatementBinder with a DatabaseCursor accessor and close and execute operations.
 */
package app.config2;

import app.database.DatabaseCursor;
import app.database.StatementBinder;

public interface Session extends StatementBinder {
    DatabaseCursor getConnection();

    void close();

    void execute();
}
