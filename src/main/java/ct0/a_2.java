package ct0;

/**
 * Empty abstract class with no members.
 */
public abstract class a_2 {
}
