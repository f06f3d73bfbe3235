/*
 * Wraps one boolean that is compared by value and parcelled as field 1, the id a creator must read
 * it back from.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

public class BooleanExtension extends df.a_2 {
  public static final Parcelable.Creator<BooleanExtension> CREATOR = new BooleanExtensionParcelCreator();

  private final boolean value;

  public BooleanExtension(boolean value) {
    this.value = value;
  }

  public boolean getValue() {
    return this.value;
  }

  public boolean equals(Object o) {
    if (!(o instanceof BooleanExtension)) {
      return false;
    } else {
      BooleanExtension other = (BooleanExtension)o;
      return this.value == other.value;
    }
  }

  public int hashCode() {
    // The boxed value is hashed through cf.o_2.b, so equal instances, which equals defines by
    // value alone, hash alike.
    return cf.o_2.b(new Object[]{this.value});
  }

  public void writeToParcel(Parcel dest, int flags) {
    int a = df.b_2.a(dest);
    df.b_2.c(dest, 1, this.getValue());
    df.b_2.b(dest, a);
  }
}
