/*
 * DAO contract for channel queries, where each method takes a Continuation and returns Object.
 */
package app.storage5;

import x41.Continuation;

public interface ChannelQueryDao {
  Object deleteAll(Continuation continuation);

  Object getById(String str, Continuation continuation);

  Object upsert(ChannelQueryEntity channelQuery, Continuation continuation);
}
