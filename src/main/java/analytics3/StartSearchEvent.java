/*
 * Singleton event for starting a search; equality is by type alone and the hash is fixed, keeping
 * equals and hashCode consistent.
 */
package analytics3;

public final class StartSearchEvent extends Screen {

    public static final StartSearchEvent INSTANCE = new StartSearchEvent();

    private StartSearchEvent() {
        // Shares the search screen's label prefix but, unlike SearchScreenEvent, is tagged as a
        // user action.
        super("Android | Search > Search", EventCategory.USER_ACTION, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartSearchEvent)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 907578308;
    }

    @Override
    public String toString() {
        return "StartSearch";
    }
}
