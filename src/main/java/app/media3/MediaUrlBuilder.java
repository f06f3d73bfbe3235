/*
 * Builds preview, download and thumbnail URLs for a media uid inside a space; all three take the
 * same space id, uid and rendering type.
 */
package app.media3;

import app.content13.RenderingType;
import app.content13.SpaceId;

public interface MediaUrlBuilder {

  String buildPreviewUrl(SpaceId parentId, String mediaUid, RenderingType renderingType);

  String buildDownloadUrl(SpaceId parentId, String mediaUid, RenderingType renderingType);

  String buildThumbnailUrl(SpaceId parentId, String mediaUid, RenderingType renderingType);

}
