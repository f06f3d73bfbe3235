package app.feed2;

/** An item that may be promoted in its list. */
public interface PromotableItem {

    boolean isPromoted();
}
