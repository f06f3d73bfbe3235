/*
 * Single-method interface that maps two input strings to one output string.
 */
package app.text.ops;

public interface MicroAppUrlLinkBuilder {

    String apply(String str, String str2);

}
