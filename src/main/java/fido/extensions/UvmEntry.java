/*
 * Holds one user verification method code with key protection and matcher protection values,
 * parcelled as fields 1, 2 and 3 and compared field by field. UvmEntries turns each entry into a
 * JSON row and relies on its equals and hashCode for set comparison.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

public class UvmEntry extends df.a_2 {
  public static final Parcelable.Creator<UvmEntry> CREATOR = new UvmEntryCreator();
  /**
   * This value is an int, while the two protection values below are shorts, and the creator reads
   * each back into a local of the same width.
   */
  private final int userVerificationMethod;
  private final short keyProtection;
  private final short matcherProtection;

  UvmEntry(int userVerificationMethod, short keyProtection, short matcherProtection) {
    this.userVerificationMethod = userVerificationMethod;
    this.keyProtection = keyProtection;
    this.matcherProtection = matcherProtection;
  }

  public short getKeyProtection() {
    return this.keyProtection;
  }

  public short getMatcherProtection() {
    return this.matcherProtection;
  }

  public int getUserVerificationMethod() {
    return this.userVerificationMethod;
  }

  public boolean equals(Object o) {
    if (!(o instanceof UvmEntry)) {
      return false;
    } else {
      UvmEntry other = (UvmEntry)o;
      return this.userVerificationMethod == other.userVerificationMethod && this.keyProtection == other.keyProtection && this.matcherProtection == other.matcherProtection;
    }
  }

  public int hashCode() {
    // All three values are boxed into the hash, matching the three fields that equals compares.
    return cf.o_2.b(new Object[]{this.userVerificationMethod, this.keyProtection, this.matcherProtection});
  }

  public void writeToParcel(Parcel dest, int flags) {
     int header = df.b_2.a(dest);
    df.b_2.k(dest, 1, this.getUserVerificationMethod());
    df.b_2.r(dest, 2, this.getKeyProtection());
    df.b_2.r(dest, 3, this.getMatcherProtection());
    df.b_2.b(dest, header);
  }
}
