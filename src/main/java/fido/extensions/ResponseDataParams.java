/*
 * Holds a byte payload with id, type and name strings, parcelled as fields 2 to 5, and compares
 * them by payload content plus string equality.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class ResponseDataParams extends df.a_2 {
  public static final Parcelable.Creator<ResponseDataParams> CREATOR = new ResponseDataParamsCreator();

  private final byte[] payload;
  private final String id;
  private final String type;
  private final String name;

  public ResponseDataParams( byte[] payload, String id,  String type,  String name) {
    // payload, id and name go through cf.q_2.l, while type is stored exactly as given.
    this.payload = (byte[]) cf.q_2.l(payload);
    this.id = (String) cf.q_2.l(id);
    this.type = type;
    this.name = (String) cf.q_2.l(name);
  }

  public String
  getName() {
    return this.name;
  }

  public String
  getType() {
    return this.type;
  }

  public byte[]
  getPayload() {
    return this.payload;
  }

  public String
  getId() {
    return this.id;
  }

  public boolean
  equals(Object o) {
    if (!(o instanceof ResponseDataParams)) {
      return false;
    } else {
      ResponseDataParams other = (ResponseDataParams)o;
      // cf.o_2.a compares the strings pairwise and Arrays.equals compares the payload bytes, so
      // distinct arrays with equal contents still match.
      return Arrays.equals(this.payload, other.payload) && cf.o_2.a(this.id, other.id) && cf.o_2.a(this.type, other.type) && cf.o_2.a(this.name, other.name);
    }
  }

  public int hashCode() {
    return cf.o_2.b(new Object[]{Arrays.hashCode(this.payload), this.id, this.type, this.name});
  }

  /**
   * Ids start at 2 with the payload, then id, type and name at 3, 4 and 5, and the reader must use
   * the same numbers.
   */
  public void writeToParcel(Parcel dest, int flags) {
     int header = df.b_2.a(dest);
    df.b_2.f(dest, 2, this.getPayload(), false);
    df.b_2.s(dest, 3, this.getId(), false);
    df.b_2.s(dest, 4, this.getType(), false);
    df.b_2.s(dest, 5, this.getName(), false);
    df.b_2.b(dest, header);
  }
}
