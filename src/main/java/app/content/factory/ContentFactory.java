/*
 * Builds a TaskRunner by calling RepositoryFactory.create with the client and log manager, then
 * passing that result to c_2.c.
 */
package app.content.factory;

import app.api.ApiClient2;
import app.error2.LogManager;
import app.media3.TaskRunner;
import hu0.c_2;
import hu0.d_2;

public abstract class ContentFactory implements d_2 {
   public static TaskRunner create(RepositoryFactory factory, ApiClient2 client, LogManager manager) {
      return c_2.c(factory.create(client, manager));
   }
}
