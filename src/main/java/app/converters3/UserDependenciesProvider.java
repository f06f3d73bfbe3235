/*
 * Builds the DbMobileConfiguration adapter from list, model, value and string-list converters, in
 * that positional order; the first three come from db.converter and the last from this package.
 */
package app.converters3;

import app.homepage.config.DbMobileConfiguration;
import db.converter.JsonListConverter;
import db.converter.JsonModelConverter;
import db.converter.JsonValueConverter;

public abstract class UserDependenciesProvider {

    public static final DbMobileConfiguration.DbMobileConfigurationAdapter provide() {
        return new DbMobileConfiguration.DbMobileConfigurationAdapter(JsonListConverter.getConverter(), JsonModelConverter.getConverter(), JsonValueConverter.getConverter(), JsonStringListConverters.getConverter());
    }
}
