/*
 * Static equality checks for short, int, byte and long arrays, each delegating to the matching
 * java.util.Arrays.equals overload.
 */
package app.compat.arrays;

import java.util.Arrays;

abstract class ArrayEqualityBase extends ArrayEqualityRoot {
   public static boolean arrayEqualsShort(short[] a1, short[] a2) {
      // Two nulls count as equal; otherwise the lengths and then the elements are compared in
      // order.
      return Arrays.equals(a1, a2);
   }

   public static boolean arrayEqualsInt(int[] a1, int[] a2) {
      return Arrays.equals(a1, a2);
   }

   public static boolean arrayEqualsByte(byte[] a1, byte[] a2) {
      return Arrays.equals(a1, a2);
   }

   public static boolean arrayEqualsLong(long[] a1, long[] a2) {
      return Arrays.equals(a1, a2);
   }
}
