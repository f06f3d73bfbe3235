/*
 * Declares a single method a that returns a String.
 */
package oj;

public interface j_2 {

  String a();
}
