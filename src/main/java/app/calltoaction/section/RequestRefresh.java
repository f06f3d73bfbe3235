/*
 * Stateless singleton command: only INSTANCE is ever constructed, and equals treats any
 * RequestRefresh as equal to any other.
 */
package app.calltoaction.section;

public final class RequestRefresh implements CallToActionCommand {
    public static final RequestRefresh INSTANCE = new RequestRefresh();

    private RequestRefresh() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RequestRefresh)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fixed constant so every equal instance hashes alike, matching equals, which compares no
        // state.
        return 1217026134;
    }

    @Override
    public String toString() {
        return "RequestRefresh";
    }
}
