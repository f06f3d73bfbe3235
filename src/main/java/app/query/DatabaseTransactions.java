package app.query;

import com.squareup.sqldelight.Transacter;

/**
 * The transaction operations that every query interface of the database carries: SQLDelight's
 * Transacter, which the query classes get by extending its TransacterImpl over their driver.
 */
public interface DatabaseTransactions extends Transacter {
}
