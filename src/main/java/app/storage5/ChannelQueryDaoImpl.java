/*
 * Stores and reads ChannelQueryEntity rows in the stream_channel_query table through the r_2
 * database. The constructor builds three converters and two statement objects. One statement is an
 * INSERT OR REPLACE adapter that encodes the filter, sort and cid list as text columns; the other
 * is an unconditional DELETE. Each DAO method wraps its work in a Callable and hands it, with the
 * continuation, to androidx.room.a_2. Inside, it calls database.e() first, database.E() only after
 * the work finished without throwing, and database.i() in a finally block.
 */
package app.storage5;

import android.database.Cursor;
import android.os.CancellationSignal;

import i8.j_2;
import i8.r_2;
import i8.u_2;
import i8.x_2;

import io.getstream.chat.android.models.FilterObject;
import io.getstream.chat.android.models.querysort.QuerySorter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import n8.k_2;

import converter.FilterObjectJsonConverter;
import converter.ListConverter;
import converter.n_2;

import s41.Unit;

import x41.Continuation;

public final class ChannelQueryDaoImpl implements ChannelQueryDao {
  private final FilterObjectJsonConverter filterConverter;
  private final j_2 insertAdapter;
  private final x_2 deleteStatement;
  private final n_2 sortConverter;
  private final ListConverter idsConverter;
  private final r_2 database;

  public ChannelQueryDaoImpl(r_2 database) {
    // The converters belong to this DAO, and the insert adapter reads them through
    // ChannelQueryDaoImpl.this each time it binds a row.
    this.filterConverter = new FilterObjectJsonConverter();
    this.sortConverter = new n_2();
    this.idsConverter = new ListConverter();

    this.database = database;
    this.insertAdapter = new j_2(database) {
      protected String e() {
        // In SQLite, INSERT OR REPLACE replaces a row that breaks a uniqueness constraint instead
        // of rejecting the insert, which is what lets upsert overwrite an existing row.
        return "INSERT OR REPLACE INTO `stream_channel_query` (`id`,`filter`,`querySort`,`cids`) VALUES (?,?,?,?)";
      }

      @Override
      protected void i(k_2 statement, Object value) {
        // The cast is unchecked, so only ChannelQueryEntity values may reach this adapter.
        bindEntity(statement,(ChannelQueryEntity) value);
      }

      protected void bindEntity(k_2 statement, ChannelQueryEntity entity) {
        // Placeholders 1 to 4 follow the column list in the SQL. The id is bound as is, and each
        // encoded column whose converter returns null goes to z0 instead of c. For example, a null
        // encodeSort result sends index 3 to z0.
        statement.c(1, entity.getId());
        String encodeFilter = ChannelQueryDaoImpl.this.filterConverter.encodeFilter(entity.getFilter());
        if (encodeFilter == null) {
          statement.z0(2);
        } else {
          statement.c(2, encodeFilter);
        }
        String encodeSort = ChannelQueryDaoImpl.this.sortConverter.a(entity.getQuerySort());
        if (encodeSort == null) {
          statement.z0(3);
        } else {
          statement.c(3, encodeSort);
        }
        String encodeIds = ChannelQueryDaoImpl.this.idsConverter.b(entity.getCids());
        if (encodeIds == null) {
          statement.z0(4);
        } else {
          statement.c(4, encodeIds);
        }
      }
    };
    this.deleteStatement = new x_2(database) {
      public String e() {
        return "DELETE FROM stream_channel_query";
      }
    };
  }

  /**
   * Collections.emptyList() is immutable and shared, so callers cannot add to the returned list.
   */
  public static List emptyChannels() {
    return Collections.emptyList();
  }

  @Override
  public Object deleteAll(Continuation continuation) {
    return androidx.room.a_2.c(this.database, true, new Callable() {
      @Override
      public Unit call() {
        // The statement comes from deleteStatement.b() and is handed back to h() in the outer
        // finally, even when the delete or the transaction calls throw.
        final k_2 drawableUpperAcquire = ChannelQueryDaoImpl.this.deleteStatement.b();
        Unit unit;
        try {
          ChannelQueryDaoImpl.this.database.e();
          try {
            drawableUpperAcquire.Z();
            ChannelQueryDaoImpl.this.database.E();
            unit = Unit.INSTANCE;
          } finally {
            ChannelQueryDaoImpl.this.database.i();
          }
        } finally {
          ChannelQueryDaoImpl.this.deleteStatement.h(drawableUpperAcquire);
        }
        return unit;
      }
    }, continuation);
  }

  @Override
  public Object getById(String str, Continuation continuation) {
    // The query has one argument slot, filled with the id, and only the first cursor row is read.
    final u_2 firstResult = u_2.a("SELECT * FROM stream_channel_query WHERE stream_channel_query.id=?", 1);
    firstResult.c(1, str);
    // The cancellation signal from k8.b_2.a() is passed along with the query work.
    final CancellationSignal drawableUpperCreateCancellationSignal = k8.b_2.a();
    return androidx.room.a_2.b(this.database, true, drawableUpperCreateCancellationSignal, new Callable<ChannelQueryEntity>() {
      public ChannelQueryEntity call() {
        ChannelQueryDaoImpl.this.database.e();
        try {
          ChannelQueryEntity object;
          final Cursor drawableUpperRoomDbQuery = k8.b_2.c(ChannelQueryDaoImpl.this.database, firstResult, false, null);
          try {
            // Columns are looked up by name, so building the entity does not depend on the column
            // order of SELECT *.
            final int drawableUpperRoomDbGetColumnIndexOrThrow = k8.a_2.d(drawableUpperRoomDbQuery, "id");
            final int drawableUpperRoomDbGetColumnIndexOrThrow2 = k8.a_2.d(drawableUpperRoomDbQuery, "filter");
            final int drawableUpperRoomDbGetColumnIndexOrThrow3 = k8.a_2.d(drawableUpperRoomDbQuery, "querySort");
            final int drawableUpperRoomDbGetColumnIndexOrThrow4 = k8.a_2.d(drawableUpperRoomDbQuery, "cids");
            // When no row matches, the result is null rather than an exception.
            if (drawableUpperRoomDbQuery.moveToFirst()) {
              final String string = drawableUpperRoomDbQuery.getString(drawableUpperRoomDbGetColumnIndexOrThrow);
              String string2;
              if (drawableUpperRoomDbQuery.isNull(drawableUpperRoomDbGetColumnIndexOrThrow2)) {
                string2 = null;
              } else {
                string2 = drawableUpperRoomDbQuery.getString(drawableUpperRoomDbGetColumnIndexOrThrow2);
              }
              // A null result from decodeFilter throws IllegalStateException, whether or not the
              // column held NULL. A null cid list throws the same way, while querySort is passed
              // to the entity unchecked.
              final FilterObject decodeFilter = ChannelQueryDaoImpl.this.filterConverter.decodeFilter(string2);
              if (decodeFilter != null) {
                String string3;
                if (drawableUpperRoomDbQuery.isNull(drawableUpperRoomDbGetColumnIndexOrThrow3)) {
                  string3 = null;
                } else {
                  string3 = drawableUpperRoomDbQuery.getString(drawableUpperRoomDbGetColumnIndexOrThrow3);
                }
                final QuerySorter querySort = ChannelQueryDaoImpl.this.sortConverter.c(string3);
                String string4;
                if (drawableUpperRoomDbQuery.isNull(drawableUpperRoomDbGetColumnIndexOrThrow4)) {
                  string4 = null;
                } else {
                  string4 = drawableUpperRoomDbQuery.getString(drawableUpperRoomDbGetColumnIndexOrThrow4);
                }
                final List<String> cids = ChannelQueryDaoImpl.this.idsConverter.d(string4);
                if (cids != null) {
                  object = new ChannelQueryEntity(string, decodeFilter, querySort, cids);
                } else {
                  throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
                }
              } else {
                throw new IllegalStateException("Expected NON-NULL 'io.getstream.chat.android.models.FilterObject', but it was NULL.");
              }
            } else {
              object = null;
            }
            // E() is reached only when the row was read and decoded without throwing, so a decode
            // failure skips it and leaves i() to run alone.
            ChannelQueryDaoImpl.this.database.E();
            return (ChannelQueryEntity) object;
          } finally {
            // The cursor and the query object are released on every path, before the outer finally
            // calls i().
            drawableUpperRoomDbQuery.close();
            firstResult.o();
          }
        } finally {
          ChannelQueryDaoImpl.this.database.i();
        }
      }
    }, continuation);
  }

  @Override
  public Object upsert(final ChannelQueryEntity channelQuery, Continuation continuation) {
    return androidx.room.a_2.c(this.database, true, new Callable() {
      @Override
      public Unit call() {
        // Same e(), E(), i() order as the other methods, with insertAdapter.k(channelQuery) in
        // between; a throw from k skips E().
        database.e();
        try {
          ChannelQueryDaoImpl.this.insertAdapter.k(channelQuery);
          ChannelQueryDaoImpl.this.database.E();
          return Unit.INSTANCE;
        } finally {
          ChannelQueryDaoImpl.this.database.i();
        }
      }
    }, continuation);
  }
}
