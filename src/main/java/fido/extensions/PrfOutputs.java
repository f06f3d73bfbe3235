/*
 * Holds an enabled flag and optional raw bytes, parcelled as fields 1 and 2, and renders them as a
 * JSON object with an enabled key and a results object. toJson splits the bytes into Base64
 * strings, while equals and hashCode compare the flag and the array contents.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrfOutputs extends df.a_2 {
   public static final Parcelable.Creator<PrfOutputs> CREATOR = new PrfOutputsCreator();
   private final boolean enabled;
   private final byte[] prfBytes;

   public PrfOutputs(boolean enabled, byte[] prfBytes) {
      this.enabled = enabled;
      this.prfBytes = prfBytes;
   }


   public final JSONObject toJson() {
      try {
         JSONObject json = new JSONObject();
         // enabled is written even when there are no bytes, so a null array gives an object whose
         // results member is empty.
         json.put("enabled", this.enabled);
         JSONObject results = new JSONObject();
         byte[] values = this.prfBytes;
         if (values != null) {
            // 11 = URL-safe, no padding, no wrap; a 64-byte output holds two 32-byte results
            results.put("first", Base64.encodeToString(Arrays.copyOfRange(values, 0, 32), 11));
            // Any length other than 64 yields only first; a 48-byte array, for instance, gives
            // first from bytes 0 to 31 and drops bytes 32 to 47.
            if (this.prfBytes.length == 64) {
               results.put("second", Base64.encodeToString(Arrays.copyOfRange(this.prfBytes, 32, 64), 11));
            }
         }

         json.put("results", results);
         return json;
      } catch (JSONException e) {
         // JSONException is checked, so it is wrapped in an unchecked RuntimeException and toJson
         // declares no throws.
         throw new RuntimeException("Error encoding AuthenticationExtensionsPrfOutputs to JSON object", e);
      }
   }

   public final boolean equals(Object obj) {
      if (!(obj instanceof PrfOutputs)) {
         return false;
      }
      PrfOutputs other = (PrfOutputs) obj;
      return this.enabled == other.enabled && Arrays.equals(this.prfBytes, other.prfBytes);
   }

   public final int hashCode() {
      return cf.o_2.b(Boolean.valueOf(this.enabled), Arrays.hashCode(this.prfBytes));
   }


   public final void writeToParcel(Parcel dest, int flags) {
      int a = df.b_2.a(dest);
      df.b_2.c(dest, 1, this.enabled);
      df.b_2.f(dest, 2, this.prfBytes, false);
      df.b_2.b(dest, a);
   }

}
