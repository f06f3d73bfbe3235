/*
 * Builds the DbBlocksUser adapter from the block type adapter followed by the scalar list
 * converter.
 */
package app.converters3;

import app.community.database.DbBlocksUser;

public abstract class ListDependenciesProvider {

    public static final DbBlocksUser.DbBlocksUserAdapter provide() {
        return new DbBlocksUser.DbBlocksUserAdapter(SerializedColumnAdapterEightKt.getDbBlockTypeAdapter(), JsonListValueConverters.getScalarConverter());
    }
}
