package app.db;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import java.util.List;

/**
 * Builds SQL selection clauses from clause strings whose values stay "?" placeholders.
 */
public final class SelectionUtils {

    private SelectionUtils() {
    }

    /** Joins the clauses with AND, each in parentheses. */
    public static String joinAnd(String... clauses) {
        String[] wrapped = new String[clauses.length];
        for (int i = 0; i < clauses.length; i++) {
            wrapped[i] = "(" + clauses[i] + ")";
        }
        return TextUtils.join(" AND ", wrapped);
    }

    /** Two clauses that must both hold. */
    public static String combine(String first, String second) {
        return joinAnd(first, second);
    }

    /**
     * "column IN (...)" over the given values, each quoted with sqlEscapeString, for callers that
     * hand the selection on without arguments.
     */
    public static String inList(String column, List<String> values) {
        String[] quoted = new String[values.size()];
        for (int i = 0; i < quoted.length; i++) {
            quoted[i] = DatabaseUtils.sqlEscapeString(values.get(i));
        }
        return column + " IN (" + TextUtils.join(", ", quoted) + ")";
    }

    /** SQLite stores booleans as 1 and 0. */
    public static String toSqlLiteral(Boolean value) {
        return Boolean.TRUE.equals(value) ? "1" : "0";
    }
}
