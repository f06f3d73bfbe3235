/*
 * Builds the DbUser adapter bundle from string-list, item-list, JSON, object and tag-list
 * converters.
 */
package app.converters3;

import app.cash.sqldelight.ColumnAdapter;
import app.community.database.DbUser;
import app.converters.ItemConverterKt;
import app.converters.ItemListConverterKt;
import app.converters.JsonConvertersKt;
import app.converters.TagListConverterKt;

public abstract class ReactionDependenciesProvider {

    public static final DbUser.DbUserAdapter provide() {
        ColumnAdapter converter = JsonStringListConverters.getConverter();
        ColumnAdapter userContactFieldsAdapter = ItemListConverterKt.getItemListConverter();
        ColumnAdapter itemListConverter = ItemListConverterKt.getItemListConverter();
        ColumnAdapter converter2 = JsonConvertersKt.getJsonConverter();
        ColumnAdapter objectConverter = ItemConverterKt.getObjectConverter();
        ColumnAdapter tagListConverter = TagListConverterKt.getTagListConverter();
        // Order: string list, contact fields, JSON, object, tag list, then the second item-list
        // adapter last; both item-list adapters come from the same getter but fill different
        // columns.
        return new DbUser.DbUserAdapter(converter, userContactFieldsAdapter, converter2, objectConverter, tagListConverter, itemListConverter);
    }
}
