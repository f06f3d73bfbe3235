/*
 * Declares how string, long and boolean values are bound to numbered statement positions.
 */
package app.db.query;

public interface SqlPreparedStatement {

    void bindString(int pos, String query);

    void bindLong(int pos, Long force);

    void bindBoolean(int pos, Boolean value);

}
