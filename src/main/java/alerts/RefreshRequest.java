/*
 * Single shared refresh action for the alerts store; callers use INSTANCE because the constructor
 * is private.
 */
package alerts;

public final class RefreshRequest implements AlertStoreAction {
    public static final RefreshRequest INSTANCE = new RefreshRequest();

    private RefreshRequest() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any two RefreshRequest objects compare equal, so hashCode returns one fixed value to
        // match.
        if (!(obj instanceof RefreshRequest)) {
            return false;
        }
        RefreshRequest refreshRequest = (RefreshRequest) obj;
        return true;
    }

    @Override
    public int hashCode() {
        return 1770948129;
    }

    @Override
    public String toString() {
        return "RequestRefresh";
    }
}
