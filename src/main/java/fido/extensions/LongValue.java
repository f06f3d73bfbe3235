/*
 * Wraps one long that is compared by value and parcelled as field 1 for LongValueCreator to read
 * back.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

public final class LongValue extends df.a_2 {
  public static final Parcelable.Creator<LongValue> CREATOR = new LongValueCreator();

  private final long value;

  public LongValue(long value) {
    this.value = (Long) cf.q_2.l(value);
  }


  public final boolean equals(Object obj) {
    if (!(obj instanceof LongValue)) {
      return false;
    }
    LongValue other = (LongValue) obj;
    return this.value == other.value;
  }

  public final int hashCode() {
    // The long is boxed with Long.valueOf so cf.o_2.b receives an object, and equal values get
    // equal hashes.
    return cf.o_2.b(new Object[]{Long.valueOf(this.value)});
  }

  public final void writeToParcel(Parcel dest, int flags) {
    int a = df.b_2.a(dest);
    df.b_2.o(dest, 1, this.value);
    df.b_2.b(dest, a);
  }
}
