/*
 * Immutable value holding a bitrate, rendition and quality, with equality and hashing over all
 * three fields.
 */
package app.video.state;

public final class ImportRequest {
   private final long bitrate;
   private final int rendition;
   private final float quality;

   public ImportRequest(long bitrate, int rendition, float quality) {
      this.bitrate = bitrate;
      this.rendition = rendition;
      this.quality = quality;
   }

   public final long getBitrate() {
      return this.bitrate;
   }

   public final float getQuality() {
      return this.quality;
   }

   public final int getRendition() {
      return this.rendition;
   }

   /**
    * Compares bitrate, then rendition, then quality, returning false at the first difference.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ImportRequest)) {
         return false;
      } else {
         ImportRequest that = (ImportRequest)other;
         if (this.bitrate != that.bitrate) {
            return false;
         } else if (this.rendition != that.rendition) {
            return false;
         } else {
            // Float.compare treats NaN as equal to NaN and keeps 0.0f and -0.0f apart, matching
            // Float.hashCode.
            return Float.compare(this.quality, that.quality) == 0;
         }
      }
   }

   public int hashCode() {
      // For bitrate 1, rendition 2 and quality 0.0f: 1*31+2=33, then 33*31=1023, plus 0 gives
      // 1023.
      return (Long.hashCode(this.bitrate) * 31 + Integer.hashCode(this.rendition)) * 31 + Float.hashCode(this.quality);
   }

   public String toString() {
      return "VideoEncodingConfiguration(bitrate=" + this.bitrate + ", rendition=" + this.rendition + ", quality=" + this.quality + ")";
   }
}
