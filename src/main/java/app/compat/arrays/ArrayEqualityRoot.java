/*
 * Empty package-private root of the array equality chain, declaring no members.
 */
package app.compat.arrays;

abstract class ArrayEqualityRoot {
}
