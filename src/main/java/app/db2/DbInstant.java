/*
 * Wraps a long time value with value semantics: two instances are equal exactly when their time
 * fields match, and hashCode uses Long.hashCode so equal instances hash alike.
 */
package app.db2;

public final class DbInstant {
    private final long time;

    public DbInstant(long time) {
        this.time = time;
    }

    public final long getTime() {
        return this.time;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DbInstant)) {
            return false;
        }
        return this.time == ((DbInstant) other).time;
    }

    public int hashCode() {
        return Long.hashCode(this.time);
    }

    public String toString() {
        return "DbInstant(time=" + this.time + ")";
    }
}
