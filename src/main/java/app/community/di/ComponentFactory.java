/*
 * Static provider method that has the module build a block repository from the dispatcher
 * provider, database and text transform, then passes that repository through c_2.c and returns the
 * result as a ContentLocalDataSource.
 */
package app.community.di;

import app.content2.ContentLocalDataSource;
import app.database4.AppDatabase;
import app.helpers.DispatcherProvider;
import app.media3.TextTransform;
import hu0.c_2;
import hu0.d_2;

public abstract class ComponentFactory implements d_2 {
    public static ContentLocalDataSource create(CommunityDataModule module,
                                                DispatcherProvider dispatcherProvider, AppDatabase db,
                                                TextTransform textTransform) {
        return c_2.c(
                module.provideBlockRepository(dispatcherProvider, db, textTransform));
    }
}
