/*
 * Closeable database handle that runs SQL through e and returns a b_2 reader from G0, each taking
 * an optional id, the SQL text, a parameter count and a binder function. The nested a_2 helpers
 * forward to those two methods.
 */
package ct0;

import app.core.fn.l_2;

import java.io.Closeable;

public interface c_2 extends Closeable {
    ct0.b_2 G0(Integer identifier, String sql, int parameters, l_2 binders);

    at0.e_2.b_2 P();

    at0.e_2.b_2 Q();

    void e(Integer identifier, String sql, int parameters, l_2 binders);

    /**
     * Offers an int from a, a callback b that receives the handle, and a callback c that also
     * takes old and new version ints.
     */
    interface b_2 {
        int a();

        void b(c_2 db);

        void c(c_2 db, int oldVersion, int newVersion);
    }

    abstract class a_2 {
        /**
         * A non-null marker is always rejected with UnsupportedOperationException. Only bit 8 of
         * mask matters: mask 8 or 9 drops the binders to null, while mask 0 or 7 keeps them.
         */
        public static void a(c_2 database, Integer identifier, String sql, int parameters, l_2 binders, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
            }
            database.e(identifier, sql, parameters, (mask & 8) != 0 ? null : binders);
        }

        public static ct0.b_2 b(c_2 database, Integer identifier, String sql, int parameters, l_2 binders, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: executeQuery");
            }
            return database.G0(identifier, sql, parameters, (mask & 8) != 0 ? null : binders);
        }
    }
}
