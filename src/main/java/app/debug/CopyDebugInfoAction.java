/*
 * A stateless singleton debug action whose equality depends on type alone.
 */
package app.debug;

public final class CopyDebugInfoAction implements DebugInfoAction {
    public static final CopyDebugInfoAction INSTANCE =new CopyDebugInfoAction();

    private CopyDebugInfoAction() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any CopyDebugInfoAction equals any other, so the constant hashCode below keeps equals
        // and hashCode consistent.
        if (!(o instanceof CopyDebugInfoAction)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 46397784;
    }

    @Override
    public String toString() {
        return "CopyDebugInfoAction";
    }
}
