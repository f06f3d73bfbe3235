/*
 * Maps a mime type to a name, builds paths, and gives a base path.
 */
package app.media3;

public interface NameResolver {

  String resolveName(String mimeType);

  String buildPath(String originalFilename, String fileSuffix, String mimeType);

  String getBasePath();
}
