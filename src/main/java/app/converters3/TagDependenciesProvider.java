/*
 * Builds the DbLearningCategory adapter positionally, with the filter converter first and the
 * value converter second.
 */
package app.converters3;

import db.converter.JsonFilterConverter;
import app.learning4.DbLearningCategory;

public abstract class TagDependenciesProvider {

    public static final DbLearningCategory.Adapter provide() {
        return new DbLearningCategory.Adapter(JsonFilterConverter.getConverter(), JsonValueConverters.getConverter());
    }
}
