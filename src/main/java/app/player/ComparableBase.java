package app.player;

/**
 * Empty abstract base that declares raw Comparable, leaving compareTo to subclasses.
 */
public abstract class ComparableBase implements Comparable {
}
