/*
 * Declares a closeable SQL driver. prepare, query and queryRange return ArticleId values, the two
 * batch methods run identified statements through a Query.Callback, execute takes raw SQL strings,
 * and getStatus reports a Transactions.Status. Defaults fills in query's default binders.
 */
package app.db.query;

import app.core.fn.Next;

import app.db.runtime.Query;
import app.db.runtime.Transactions;

import java.io.Closeable;

public interface SqlDriver extends Closeable {

    ArticleId prepare();

    abstract ArticleId queryRange(Integer identifier, String sql, Next argsLambda,
            int argsCount, Next body);

    abstract void executeBatchAsync(String[] identifier, Query.Callback block);

    abstract void executeBatch(String[] identifiers, Query.Callback block);

    abstract Transactions.Status getStatus();

    ArticleId query(Integer identifier, String sql, int argsCount, Next binders);

    abstract class Defaults {
        // Applies the default arguments of query(); bit 8 of the mask means no binders were given
        public static ArticleId queryDefaults(
                SqlDriver $fn,
                Integer identifier,
                String sql,
                int argsCount,
                Next binders,
                int mask, Object marker
        ) {
            // A non-null marker is always rejected, so defaults apply only to calls with a null
            // marker.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
            }
            // For example, mask 9 also clears binders because 9 & 8 is 8, while mask 0 passes the
            // given binders through unchanged.
            if ((mask & 8) != 0) {
                binders = null; // default value for binders
            }
            return $fn.query(identifier, sql, argsCount, binders);
        }
    }

    void execute(String... sql);
}
