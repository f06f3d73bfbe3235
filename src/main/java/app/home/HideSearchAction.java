/*
 * Immutable action holding one boolean, with value equality: two instances with the same hide flag
 * compare equal and hash alike.
 */
package app.home;

public final class HideSearchAction implements Action {
    private final boolean hide;

    public HideSearchAction(boolean hide) {
        this.hide = hide;
    }

    public final boolean getHide() {
        return this.hide;
    }

    public boolean equals(Object obj) {
        // An instance is always equal to itself. Otherwise only another HideSearchAction with the
        // same flag is equal, and null fails instanceof.
        if (this != obj) {
            return (obj instanceof HideSearchAction) && this.hide == ((HideSearchAction) obj).hide;
        }
        return true;
    }

    public int hashCode() {
        return Boolean.hashCode(this.hide);
    }

    public String toString() {
        boolean hide = this.hide;
        // Example: new HideSearchAction(true) gives HideSearchAction(hide=true).
        StringBuilder sb = new StringBuilder("HideSearchAction(hide=");
        sb.append(hide);
        sb.append(")");
        return sb.toString();
    }
}
