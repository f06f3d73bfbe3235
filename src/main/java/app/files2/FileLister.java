/*
 * Contract returning a raw List of files for a given File.
 */
package app.files2;

import java.io.File;
import java.util.List;

public interface FileLister {
   List listFiles(File file);
}
