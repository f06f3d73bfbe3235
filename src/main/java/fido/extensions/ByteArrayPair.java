/*
 * Holds two byte arrays that are parcelled as fields 1 and 2 and compared by content, and
 * PrfValuesCreator reads them back with the same ids.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ByteArrayPair extends df.a_2 {
  public static final Parcelable.Creator<ByteArrayPair> CREATOR = new PrfValuesCreator();
  private final byte[] firstBytes;
  private final byte[] secondBytes;

  public ByteArrayPair(byte[] firstBytes, byte[] secondBytes) {
    this.firstBytes = firstBytes;
    this.secondBytes = secondBytes;
  }


  /**
   * Arrays.equals compares contents, so two pairs built from distinct arrays with the same bytes
   * are equal, and null matches only null.
   */
  public final boolean equals(Object o) {
    if (!(o instanceof ByteArrayPair)) {
      return false;
    } else {
      ByteArrayPair other = (ByteArrayPair)o;
      return Arrays.equals(this.firstBytes, other.firstBytes) && Arrays.equals(this.secondBytes, other.secondBytes);
    }
  }

  public final int hashCode() {
    // Array contents are hashed with Arrays.hashCode so the hash stays consistent with the
    // content-based equals.
    return cf.o_2.b(new Object[]{Arrays.hashCode(this.firstBytes), Arrays.hashCode(this.secondBytes)});
  }

  public final void writeToParcel(Parcel dest, int flags) {
     int header = df.b_2.a(dest);
    df.b_2.f(dest, 1, this.firstBytes, false);
    df.b_2.f(dest, 2, this.secondBytes, false);
    df.b_2.b(dest, header);
  }
}
