/*
 * Wraps a list of UvmEntry values that is parcelled as field 1 and rendered by toJson as an array
 * of three-number rows. equals and hashCode treat the list as a set, ignoring order and
 * duplicates.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UvmEntries extends df.a_2 {
  public static final Parcelable.Creator<UvmEntries> CREATOR = new UvmEntriesCreator();
  private final List entries;

  UvmEntries(List entries) {
    this.entries = entries;
  }

  public List getEntries() {
    return this.entries;
  }


  public final JSONArray toJson() {
    try {
      JSONArray json = new JSONArray();
      if (this.entries != null) {
        for(int i = 0; i < this.entries.size(); ++i) {
          // Each element is cast to UvmEntry, so the list must hold only UvmEntry values; row i
          // becomes [method, key protection, matcher protection].
          UvmEntry entry = (UvmEntry) this.entries.get(i);
          JSONArray row = new JSONArray();
          row.put(entry.getUserVerificationMethod());
          row.put(entry.getKeyProtection());
          row.put(entry.getMatcherProtection());
          json.put(i, row);
        }
      }

      return json;
    } catch (JSONException e) {
      throw new RuntimeException("Error encoding UvmEntries to JSON object", e);
    }
  }

  public boolean equals(Object o) {
    if (!(o instanceof UvmEntries)) {
      return false;
    } else {
      UvmEntries other = (UvmEntries)o;
      // containsAll in both directions gives set semantics, so [a, b] equals [b, a, a]; two null
      // lists count as equal, but one null list does not.
      return this.entries == null && other.entries == null || this.entries != null && other.entries != null && this.entries.containsAll(other.entries) && other.entries.containsAll(this.entries);
    }
  }

  public int hashCode() {
    // Hashing a HashSet copy keeps hashCode in line with the set-style equals: [a, b] and [b, a,
    // a] both hash the set {a, b}.
    HashSet entrySet = this.entries == null ? null : new HashSet(this.entries);
    return cf.o_2.b(new Object[]{entrySet});
  }

  public void writeToParcel( Parcel dest, int flags) {
     int header = df.b_2.a(dest);
    df.b_2.w(dest, 1, this.getEntries(), false);
    df.b_2.b(dest, header);
  }
}
