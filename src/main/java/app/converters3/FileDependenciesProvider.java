/*
 * Builds the DbBlocksImage adapter from the block type adapter alone, which many other providers
 * here also use.
 */
package app.converters3;

import database2.DbBlocksImage;

public abstract class FileDependenciesProvider {

    public static final DbBlocksImage.DbBlocksImageAdapter provide() {
        return new DbBlocksImage.DbBlocksImageAdapter(SerializedColumnAdapterEightKt.getDbBlockTypeAdapter());
    }
}
