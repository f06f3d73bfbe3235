package app.db.query;

/**
 * Cursor over the rows of a query result.
 */
public interface ResultCursor {

    /**
     * Columns are addressed by index; boxed return types allow null results.
     */
    Boolean isNull(int index);

    Long getLong(int index);

    String getString(int indexed);

    ArticleId next();

}
