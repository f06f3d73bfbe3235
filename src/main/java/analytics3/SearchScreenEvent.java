/*
 * Singleton screen event for search; equals accepts any instance of this class and hashCode is a
 * constant, so all instances compare and hash alike.
 */
package analytics3;

public final class SearchScreenEvent extends Screen {

    public static final SearchScreenEvent INSTANCE = new SearchScreenEvent();

    private SearchScreenEvent() {
        // Passes no category, unlike StartSearchEvent, which is tagged USER_ACTION.
        super("Android | Search", null, 2, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SearchScreenEvent)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 165549646;
    }

    @Override
    public String toString() {
        return "Search";
    }
}
