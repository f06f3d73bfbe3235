package app.converters3;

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
        i9.b_2 converter = JsonStringListConverters.getConverter();
        i9.b_2 userContactFieldsAdapter = ItemListConverter.getItemListConverter();
        i9.b_2 itemListConverter = ItemListConverter.getItemListConverter();
        i9.b_2 converter2 = JsonConverters.getJsonConverter();
        i9.b_2 objectConverter = ItemConverter.getObjectConverter();
        i9.b_2 tagListConverter = TagListConverter.getTagListConverter();
        return new DbUser.DbUserAdapter(converter, userContactFieldsAdapter, converter2, objectConverter, tagListConverter, itemListConverter);
    }
}
