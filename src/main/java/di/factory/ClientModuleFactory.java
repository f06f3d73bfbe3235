/*
 * Creates a DbNotification.Adapter from seventeen converters supplied by static getters.
 */
package di.factory;

import app.notification.DbNotification;

import db.converters.LocalizedStringConverters;
import db.converters.LongConverters;
import db.converters.StatusConverters;

public abstract class ClientModuleFactory {
   public static final DbNotification.Adapter createDbNotificationColumnAdapters() {
      // The arguments are positional, so their order must match the adapter constructor's
      // parameters. LongConverters fills both the second and the fourth slot, and swapping any two
      // entries would attach a converter to the wrong parameter.
      return new DbNotification.Adapter(ErrorReporterHolder.getConverter(), LongConverters.getConverter(), LocalizedStringConverters.getConverter(), LongConverters.getConverter(), BaseQuery.getConverter(), ContentState.getConverter(), ContentDetailsPresenter.getConverter(), OwnerState.getConverter(), ChatChannelGroupSettingsViewModel.getConverter(), AccountPreferencesDataSource.getConverter(), Action.getConverter(), ApiFields.getConverter(), StatusConverters.getConverter(), ScreenState.getConverter(), ArticleId.getConverter(), AccountLocalDataSource.getConverter(), RowMapper.getConverter());
   }
}
