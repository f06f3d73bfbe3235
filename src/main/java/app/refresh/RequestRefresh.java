/*
 * A stateless singleton refresh action; any RequestRefresh equals any other.
 */
package app.refresh;

public final class RequestRefresh implements RefreshAction {
    public static final RequestRefresh INSTANCE =new RequestRefresh();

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
        // A fixed hash matches equals treating every instance alike, so the instance works as a
        // map key.
        return 1762985650;
    }

    @Override
    public String toString() {
        return "RequestRefresh";
    }
}
