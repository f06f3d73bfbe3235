package history;

import app.query.DatabaseTransactions;
import app.query.Query;

/**
 * Channel-style operations on DatabaseTransactions; only openChannel returns a Query.
 */
public interface HistoryCenterRecentQueries extends DatabaseTransactions {
    Query openChannel(String str, String str2);

    void sendCommand(String str, String str2);

    void disconnect();

    void setCallback(HistoryCenterRecentParams historyCenterRecentParams);
}
