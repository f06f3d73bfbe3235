/*
 * Immutable pair of flags, notified and subscribed, set once in the constructor. equals and
 * hashCode both use exactly these two fields, so two instances with the same flags are
 * interchangeable as values or map keys.
 */
package app.content13;

public final class FollowStatus {
    private final boolean notified;
    private final boolean subscribed;

    public static final int DEFAULT_FLAGS = 0;
    public FollowStatus(boolean isNotified, boolean isSubscribed) {
        this.notified = isNotified;
        this.subscribed = isSubscribed;
    }

    public final boolean getNotified() {
        return this.notified;
    }

    public final boolean getSubscribed() {
        return this.subscribed;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FollowStatus)) {
            return false;
        } else {
            FollowStatus that = (FollowStatus)other;
            if (this.notified != that.notified) {
                return false;
            } else {
                return this.subscribed == that.subscribed;
            }
        }
    }

    /**
     * Combines the two Boolean hashes as 31*h(notified)+h(subscribed). For notified true and
     * subscribed false this gives 1231*31+1237 = 39398.
     */
    public int hashCode() {
        int result = Boolean.hashCode(this.notified);
        result = result * 31 + Boolean.hashCode(this.subscribed);
        return result;
    }

    public String toString() {
        return "SpaceSubscriptions(isNotified=" + this.notified + ", isSubscribed=" + this.subscribed + ")";
    }
}
