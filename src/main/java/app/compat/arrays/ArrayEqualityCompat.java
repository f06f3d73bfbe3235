/*
 * Public face of the package-private base: each static check forwards to the base method of the
 * same name and signature.
 */
package app.compat.arrays;

public abstract class ArrayEqualityCompat extends ArrayEqualityBase {
   public static boolean arrayEqualsShort(short[] a1, short[] a2) {
      // The class qualifier matters: static methods are hidden, not overridden, so an unqualified
      // call here would resolve to this method and recurse forever.
      return ArrayEqualityBase.arrayEqualsShort(a1, a2);
   }

   public static boolean arrayEqualsInt(int[] a1, int[] a2) {
      return ArrayEqualityBase.arrayEqualsInt(a1, a2);
   }

   public static boolean arrayEqualsByte(byte[] a1, byte[] a2) {
      return ArrayEqualityBase.arrayEqualsByte(a1, a2);
   }

   public static boolean arrayEqualsLong(long[] a1, long[] a2) {
      return ArrayEqualityBase.arrayEqualsLong(a1, a2);
   }
}
