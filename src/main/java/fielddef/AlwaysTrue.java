/*
 * Matcher singleton whose test accepts every input, null included.
 */
package fielddef;

public final class AlwaysTrue implements Matcher {

    public static final AlwaysTrue instance = new AlwaysTrue();

    private AlwaysTrue() {
    }

    @Override
    public boolean test(Object p1) {
        return true;
    }
}
