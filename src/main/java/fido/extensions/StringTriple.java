/*
 * Holds three strings parcelled as fields 2, 3 and 4 in first, second, third order, with equality
 * and hash over all three; StringTripleCreator reads them back.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

public class StringTriple extends df.a_2 {
  public static final Parcelable.Creator<StringTriple> CREATOR = new StringTripleCreator();
  private final String firstValue;
  private final String secondValue;
  private final String thirdValue;

  public StringTriple( String firstValue,  String secondValue, String thirdValue) {
    // The first two values pass through cf.q_2.l, while the third is stored as given.
    this.firstValue = (String) cf.q_2.l(firstValue);
    this.secondValue = (String) cf.q_2.l(secondValue);
    this.thirdValue = thirdValue;
  }

  public String
  getThirdValue() {
    return this.thirdValue;
  }

  public String
  getFirstValue() {
    return this.firstValue;
  }

  public String
  getSecondValue() {
    return this.secondValue;
  }

  public boolean
  equals(Object o) {
    if (!(o instanceof StringTriple)) {
      return false;
    } else {
      StringTriple other = (StringTriple)o;
      // All three fields take part here, as in hashCode, so equal triples hash alike.
      return cf.o_2.a(this.firstValue, other.firstValue) && cf.o_2.a(this.secondValue, other.secondValue) && cf.o_2.a(this.thirdValue, other.thirdValue);
    }
  }

  public int hashCode() {
    return cf.o_2.b(new Object[]{this.firstValue, this.secondValue, this.thirdValue});
  }

  /**
   * Ids begin at 2 rather than 1, and the reader must use the same three numbers in the same
   * order.
   */
  public void writeToParcel( Parcel dest, int flags) {
     int header = df.b_2.a(dest);
    df.b_2.s(dest, 2, this.getFirstValue(), false);
    df.b_2.s(dest, 3, this.getSecondValue(), false);
    df.b_2.s(dest, 4, this.getThirdValue(), false);
    df.b_2.b(dest, header);
  }
}
