package app.feed2;

/** An item that may be featured in its list. */
public interface FeaturedItem {

    boolean isFeatured();
}
