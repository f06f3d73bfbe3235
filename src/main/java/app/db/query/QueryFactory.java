/*
 * Declares how ArticleId values are built from a SqlDriver, with or without a cursor range and
 * commands.
 */
package app.db.query;

public interface QueryFactory {

    public ArticleId create(
        SqlDriver driver,
        long cursorOffset,
        long cursorLimit,
        SearchChannelCommand... commands
    );

    public ArticleId createDefault(SqlDriver driver);

    public long getTimeout();

}
