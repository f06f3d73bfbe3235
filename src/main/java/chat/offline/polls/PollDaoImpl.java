/*
 * Writes poll rows and reads one back through androidx.room calls. The constructor builds an
 * insertion adapter whose SQL text and binding turn a PollEntity into one row of sixteen columns,
 * and getPollById decodes a row back into a PollEntity. Five converter instances, shared by both
 * paths, turn options, vote counts, vote lists, dates and answers into strings or longs and back.
 * insertPolls runs the adapter between calls on the database object, while getPollById prepares
 * its statement before the Callable and reads, converts and releases it inside.
 */
package chat.offline.polls;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import i8.j_2;
import i8.r_2;
import i8.u_2;
import k8.b_2;
import n8.k_2;

import converter.AnswerListJsonConverter;
import converter.DateConverter;
import chat.offline.converters.OptionConverter;
import chat.offline.converters.VoteConverter;
import chat.offline.converters.VoteCountsConverter;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class PollDaoImpl implements PollDao {
    private final r_2 database;

    /**
     * Built once in the constructor from the SQL text returned by e() and the per-row logic in
     * i(); insertPolls passes it the whole polls list at once.
     */
    private final j_2 pollInsertionAdapter;

    /**
     * Each converter is created once per DAO and used for both writing and reading; voteConverter
     * covers both votes and ownVotes, and dateConverter covers both createdAt and updatedAt.
     */
    private final OptionConverter optionConverter = new OptionConverter();

    private final VoteCountsConverter voteCountsConverter = new VoteCountsConverter();

    private final VoteConverter voteConverter = new VoteConverter();

    private final DateConverter dateConverter = new DateConverter();

    private final AnswerListJsonConverter answerListJsonConverter = new AnswerListJsonConverter();

    public PollDaoImpl(final r_2 database) {
        this.database = database;
        // Anonymous subclass: e() supplies the SQL text, and i() casts each entity to PollEntity
        // for bindPoll, so a list element that is not a PollEntity fails with ClassCastException.
        this.pollInsertionAdapter = new j_2(database) {
            @Override
            protected String e() {
                // Under SQLite's INSERT OR REPLACE, a new row that clashes with a uniqueness
                // constraint replaces the existing row instead of failing. The sixteen ? slots are
                // filled by position in the column list, so slot 1 is id and slot 16 is answers,
                // and bindPoll's indexes must keep this order.
                return "INSERT OR REPLACE INTO `stream_chat_poll` (`id`,`name`,`description`,`options`,`votingVisibility`,`enforceUniqueVote`,`maxVotesAllowed`,`allowUserSuggestedOptions`,`allowAnswers`,`voteCountsByOption`,`votes`,`ownVotes`,`createdAt`,`updatedAt`,`closed`,`answers`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void i(final k_2 statement, final Object entity) {
                this.bindPoll(statement, (PollEntity) entity);
            }

            // Fills slots 1 to 16 in column-list order. Every converted value that can come back
            // null has two paths: null goes to z0 with the slot number, otherwise the value goes
            // to c or K. id, name, description and votingVisibility go straight to c.
            protected void bindPoll(final k_2 statement, final PollEntity pollEntity) {
                statement.c(1, pollEntity.getId());
                statement.c(2, pollEntity.getName());
                statement.c(3, pollEntity.getDescription());
                final String options = PollDaoImpl.this.optionConverter.optionsToString(pollEntity.getOptions());
                if (options == null) {
                    statement.z0(4);
                }
                else {
                    statement.c(4, options);
                }
                statement.c(5, pollEntity.getVotingVisibility());
                // Booleans are written as longs, true as 1 and false as 0; for example,
                // enforceUniqueVote true puts 1 in slot 6, which getPollById later reads back as
                // true.
                statement.K(6, (long) (pollEntity.isEnforceUniqueVote() ? 1 : 0));
                statement.K(7, pollEntity.getMaxVotesAllowed());
                statement.K(8, (long) (pollEntity.isAllowUserSuggestedOptions() ? 1 : 0));
                statement.K(9, (long) (pollEntity.isAllowAnswers() ? 1 : 0));
                final String voteCounts = PollDaoImpl.this.voteCountsConverter.mapToString(pollEntity.getVoteCountsByOption());
                if (voteCounts == null) {
                    statement.z0(10);
                }
                else {
                    statement.c(10, voteCounts);
                }
                final String votes = PollDaoImpl.this.voteConverter.votesToString(pollEntity.getVotes());
                if (votes == null) {
                    statement.z0(11);
                }
                else {
                    statement.c(11, votes);
                }
                final String ownVotes = PollDaoImpl.this.voteConverter.votesToString(pollEntity.getOwnVotes());
                if (ownVotes == null) {
                    statement.z0(12);
                }
                else {
                    statement.c(12, ownVotes);
                }
                // Dates become Long timestamps through dateConverter; a null result takes the z0
                // path for slot 13 or 14, and getPollById throws when either one converts back to
                // null.
                final Long createdAt = PollDaoImpl.this.dateConverter.dateToTimestamp(pollEntity.getCreatedAt());
                if (createdAt == null) {
                    statement.z0(13);
                }
                else {
                    statement.K(13, createdAt);
                }
                final Long updatedAt = PollDaoImpl.this.dateConverter.dateToTimestamp(pollEntity.getUpdatedAt());
                if (updatedAt == null) {
                    statement.z0(14);
                }
                else {
                    statement.K(14, updatedAt);
                }
                statement.K(15, (long) (pollEntity.isClosed() ? 1 : 0));
                final String answers = PollDaoImpl.this.answerListJsonConverter.answersToString(pollEntity.getAnswers());
                if (answers == null) {
                    statement.z0(16);
                }
                else {
                    statement.c(16, answers);
                }
            }
        };
    }

    @Override
    public Object insertPolls(final List polls, final Continuation continuation) {
        // Returns whatever a_2.c returns; the Callable itself yields Unit.INSTANCE on success.
        return androidx.room.a_2.c(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Order matters: the adapter writes between e() and E(), and E() is reached only
                // if j() returns without throwing, so a failure on any poll skips it.
                PollDaoImpl.this.database.e();
                try {
                    PollDaoImpl.this.pollInsertionAdapter.j(polls);
                    PollDaoImpl.this.database.E();
                    return Unit.INSTANCE;
                }
                finally {
                    // Because i() is in a finally block, it runs whether j() or E() succeeded or
                    // threw, so every e() is paired with an i(); an exception still propagates
                    // afterwards.
                    PollDaoImpl.this.database.i();
                }
            }
        }, continuation);
    }

    @Override
    public Object getPollById(final String id, final Continuation continuation) {
        // The statement is created and its single ? set to id outside the Callable, and the
        // Callable's finally block calls o() on it once the read is done.
        final u_2 statement = u_2.a("SELECT * From stream_chat_poll  WHERE id = ?", 1);
        statement.c(1, id);
        final CancellationSignal cancellationSignal = b_2.a();
        // Passes a cancellation signal from b_2.a(), the flag false, the Callable and the
        // continuation, and returns the result of that call as is.
        return androidx.room.a_2.b(this.database, false, cancellationSignal, new Callable<PollEntity>() {
            @Override
            public PollEntity call() {
                final Cursor cursor = b_2.c(PollDaoImpl.this.database, statement, false, null);
                PollEntity result;
                try {
                    // Column indexes are looked up by name, so the row decodes correctly whatever
                    // order SELECT * returns the sixteen columns in.
                    final int columnId = k8.a_2.d(cursor, "id");
                    final int columnName = k8.a_2.d(cursor, "name");
                    final int columnDescription = k8.a_2.d(cursor, "description");
                    final int columnOptions = k8.a_2.d(cursor, "options");
                    final int columnVotingVisibility = k8.a_2.d(cursor, "votingVisibility");
                    final int columnEnforceUniqueVote = k8.a_2.d(cursor, "enforceUniqueVote");
                    final int columnMaxVotesAllowed = k8.a_2.d(cursor, "maxVotesAllowed");
                    final int columnAllowUserSuggestedOptions = k8.a_2.d(cursor, "allowUserSuggestedOptions");
                    final int columnAllowAnswers = k8.a_2.d(cursor, "allowAnswers");
                    final int columnVoteCountsByOption = k8.a_2.d(cursor, "voteCountsByOption");
                    final int columnVotes = k8.a_2.d(cursor, "votes");
                    final int columnOwnVotes = k8.a_2.d(cursor, "ownVotes");
                    final int columnCreatedAt = k8.a_2.d(cursor, "createdAt");
                    final int columnUpdatedAt = k8.a_2.d(cursor, "updatedAt");
                    final int columnClosed = k8.a_2.d(cursor, "closed");
                    final int columnAnswers = k8.a_2.d(cursor, "answers");
                    // Only the first row is read; when no row has this id, moveToFirst returns
                    // false and the result is null rather than an exception.
                    if (cursor.moveToFirst()) {
                        final String pollId = cursor.getString(columnId);
                        final String name = cursor.getString(columnName);
                        final String description = cursor.getString(columnDescription);
                        // A NULL column reaches the converter as null, and it is the converter's
                        // output that gets checked; any null list, map or date stops the read with
                        // IllegalStateException instead of building a PollEntity that lacks it.
                        final String optionsJson = cursor.isNull(columnOptions) ? null : cursor.getString(columnOptions);
                        final List options = PollDaoImpl.this.optionConverter.stringToOptions(optionsJson);
                        if (options == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.List<io.getstream.chat.android.offline.repository.domain.message.internal.OptionEntity>', but it was NULL.");
                        }
                        final String votingVisibility = cursor.getString(columnVotingVisibility);
                        // Integers become booleans by comparing them with zero: 1 gives true, 0
                        // gives false, and any other non-zero value, such as 2, also gives true.
                        final boolean enforceUniqueVote = cursor.getInt(columnEnforceUniqueVote) != 0;
                        final int maxVotesAllowed = cursor.getInt(columnMaxVotesAllowed);
                        final boolean allowUserSuggestedOptions = cursor.getInt(columnAllowUserSuggestedOptions) != 0;
                        final boolean allowAnswers = cursor.getInt(columnAllowAnswers) != 0;
                        final String voteCountsJson = cursor.isNull(columnVoteCountsByOption) ? null : cursor.getString(columnVoteCountsByOption);
                        final Map voteCountsByOption = PollDaoImpl.this.voteCountsConverter.stringToMap(voteCountsJson);
                        if (voteCountsByOption == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Map<java.lang.String, java.lang.Integer>', but it was NULL.");
                        }
                        final String votesJson = cursor.isNull(columnVotes) ? null : cursor.getString(columnVotes);
                        final List votes = PollDaoImpl.this.voteConverter.stringToVotes(votesJson);
                        if (votes == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.List<io.getstream.chat.android.offline.repository.domain.message.internal.VoteEntity>', but it was NULL.");
                        }
                        final String ownVotesJson = cursor.isNull(columnOwnVotes) ? null : cursor.getString(columnOwnVotes);
                        final List ownVotes = PollDaoImpl.this.voteConverter.stringToVotes(ownVotesJson);
                        if (ownVotes == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.List<io.getstream.chat.android.offline.repository.domain.message.internal.VoteEntity>', but it was NULL.");
                        }
                        // The timestamp is read with getLong only when the column is not NULL,
                        // then turned into a Date by dateConverter; a null Date fails the read.
                        final Long createdAtTimestamp = cursor.isNull(columnCreatedAt) ? null : cursor.getLong(columnCreatedAt);
                        final Date createdAt = PollDaoImpl.this.dateConverter.timestampToDate(createdAtTimestamp);
                        if (createdAt == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                        final Long updatedAtTimestamp = cursor.isNull(columnUpdatedAt) ? null : cursor.getLong(columnUpdatedAt);
                        final Date updatedAt = PollDaoImpl.this.dateConverter.timestampToDate(updatedAtTimestamp);
                        if (updatedAt == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                        final boolean closed = cursor.getInt(columnClosed) != 0;
                        final String answersJson = cursor.isNull(columnAnswers) ? null : cursor.getString(columnAnswers);
                        final List answers = PollDaoImpl.this.answerListJsonConverter.stringToAnswers(answersJson);
                        if (answers == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.List<io.getstream.chat.android.offline.repository.domain.message.internal.AnswerEntity>', but it was NULL.");
                        }
                        // Arguments go in the same order as the insert statement's columns, id
                        // through answers.
                        result = new PollEntity(pollId, name, description, options, votingVisibility, enforceUniqueVote,
                                maxVotesAllowed, allowUserSuggestedOptions, allowAnswers, voteCountsByOption, votes,
                                ownVotes, createdAt, updatedAt, closed, answers);
                    }
                    else {
                        result = null;
                    }
                }
                finally {
                    // This finally block runs both on a normal return and on each
                    // IllegalStateException above, so the cursor is closed and o() is called on
                    // the statement in every case.
                    cursor.close();
                    statement.o();
                }
                return result;
            }
        }, continuation);
    }

    /**
     * Returns Collections.emptyList(), the shared immutable empty list, so callers get no entries
     * and cannot add any.
     */
    public static List requiredConverters() {
        return Collections.emptyList();
    }
}
