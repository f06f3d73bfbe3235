/*
 * Declares a single-method mapping from one string to another.
 */
package app.player2;

public interface StringMapper {

    String map(String str);

}
