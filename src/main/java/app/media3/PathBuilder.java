/*
 * Combines a base key and a name into a key, or into a path under a VideoId.
 */
package app.media3;

import app.video.state.VideoId;

public interface PathBuilder {
  String buildKey(String baseKey, String name);

  String buildPath(String baseKey, String name, VideoId parentId);
}
