/*
 * Stateless singleton action: the private constructor leaves INSTANCE as the one instance built
 * here, and equals and hashCode treat every RequestRefresh alike.
 */
package app.feed.personal;

/**
 * Action to request a refresh.
 */
public final class RequestRefresh implements Action {
    public static final RequestRefresh INSTANCE = new RequestRefresh();
    
    private RequestRefresh() {}

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof RequestRefresh)) {
            return false;
        }

        // There are no fields to compare, so any RequestRefresh matches.
        RequestRefresh requestRefresh = (RequestRefresh) object;
        return true;
    }

    public int hashCode() {
        return 16148197;
    }

    @Override
    public String toString() {
        return "RequestRefresh";
    }
}
