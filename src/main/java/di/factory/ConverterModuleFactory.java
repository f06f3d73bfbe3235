/*
 * Creates the adapter set for play-video previews from six converters.
 */
package di.factory;

import app.playvideo.PlayVideoPreview;

import db.converters.LocalizedString2Converters;
import db.converters.LongConverters;
import db.converters.ThumbnailListConverters;
import db.converters.UserSimpleConverters;

public abstract class ConverterModuleFactory {
   public static final PlayVideoPreview.Adapter createPlayVideoPreviewAdapters() {
      // The order is positional: LocalizedString2Converters fills slots three and five, and
      // LongConverters fills slots two and six.
      return new PlayVideoPreview.Adapter(UserSimpleConverters.getConverter(), LongConverters.getConverter(), LocalizedString2Converters.getConverter(), ThumbnailListConverters.getConverter(), LocalizedString2Converters.getConverter(), LongConverters.getConverter());
   }
}
