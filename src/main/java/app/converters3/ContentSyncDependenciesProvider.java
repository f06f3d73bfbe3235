package app.converters3;

import app.article.DbArticle;
import db.converter.JsonSettingsConverter;

public abstract class ContentSyncDependenciesProvider {

    /**
     * The constructor takes adapter Eight first, then value, settings, Fourteen, reaction stats,
     * and state. Every argument shares one type, so order is the only safeguard.
     */
    public static final DbArticle.DbArticleColumnAdapters provide() {
        i9.b_2 converter = JsonValueConverters.getConverter();
        i9.b_2 converter2 = JsonSettingsConverter.getConverter();
        i9.b_2 serializedColumnAdapter2 = SerializedColumnAdapterFourteen.getAdapter();
        i9.b_2 reactionsStatsAdapter = SerializedColumnAdapterSeven.getAdapter();
        i9.b_2 stateConverter = JsonStateConverters.getConverter();
        i9.b_2 serializedColumnAdapter = SerializedColumnAdapterEight.getAdapter();
        return new DbArticle.DbArticleColumnAdapters(serializedColumnAdapter, converter, converter2, serializedColumnAdapter2, reactionsStatsAdapter, stateConverter);
    }
}
