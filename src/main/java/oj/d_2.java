/*
 * Declares a single no-argument remove method with no return value.
 */
package oj;

public interface d_2 {
    void remove();
}
