package app.converters3;

import app.cash.sqldelight.ColumnAdapter;
import app.community.database.DbUser;
import app.converters.ItemConverter;
import app.converters.ItemListConverter;
import app.converters.JsonConverters;
import app.converters.TagListConverter;

public abstract class ReactionDependenciesProvider {

    /**
     * The same item-list converter is fetched twice. The second goes last in the constructor,
     * while the contact-fields one goes second, so the two columns stay separate.
     */
    public static final DbUser.DbUserAdapter provide() {
        ColumnAdapter converter = JsonStringListConverters.getConverter();
        ColumnAdapter userContactFieldsAdapter = ItemListConverter.getItemListConverter();
        ColumnAdapter itemListConverter = ItemListConverter.getItemListConverter();
        ColumnAdapter converter2 = JsonConverters.getJsonConverter();
        ColumnAdapter objectConverter = ItemConverter.getObjectConverter();
        ColumnAdapter tagListConverter = TagListConverter.getTagListConverter();
        return new DbUser.DbUserAdapter(converter, userContactFieldsAdapter, converter2, objectConverter, tagListConverter, itemListConverter);
    }
}
