package app.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step of the schema: runs its SQL on the connection it is given and reports, as a
 * {@link SchemaSnapshot}, what the database helper must rebuild afterwards (indexes, views).
 * A step overrides one of {@link #snapshot()}, {@link #migrate()} or {@link #apply()}.
 */
public abstract class SchemaPlan {

    private final SQLiteDatabase database;

    protected SchemaPlan(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase database() {
        return database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Runs the step; what {@link VersionedDbHelper} calls. */
    public SchemaSnapshot snapshot() {
        return migrate();
    }

    public SchemaSnapshot migrate() {
        return apply();
    }

    public SchemaSnapshot apply() {
        throw new IllegalStateException(getClass().getName() + " defines no schema step");
    }

    /** What a step leaves to rebuild: the indexes, the views, or both. */
    public static final class SchemaSnapshot {

        /** The start of a merge: nothing to rebuild. */
        public static final SchemaSnapshot INITIAL = new SchemaSnapshot(false, false);
        public static final SchemaSnapshot NONE = INITIAL;
        public static final SchemaSnapshot NO_REQUIREMENTS = INITIAL;
        public static final SchemaSnapshot UNCHANGED = INITIAL;
        public static final SchemaSnapshot DEFAULT = builder().withDefaults().build();

        public final boolean indexes;
        public final boolean views;

        private SchemaSnapshot(boolean indexes, boolean views) {
            this.indexes = indexes;
            this.views = views;
        }

        public static Builder builder() {
            return new Builder();
        }

        /** This snapshot followed by {@code step}: whatever either asks to rebuild. */
        public SchemaSnapshot next(SchemaSnapshot step) {
            return new SchemaSnapshot(indexes || step.indexes, views || step.views);
        }

        public static final class Builder {
            private boolean indexes;
            private boolean views;

            /** A new schema has no indexes or views yet. */
            public Builder schemaCreated() {
                return withDefaults();
            }

            /** Tables were altered or rebuilt: their indexes and the views over them. */
            public Builder withDefaults() {
                indexes = true;
                views = true;
                return this;
            }

            public Builder schemaChanged() {
                return withDefaults();
            }

            public Builder changed() {
                return withDefaults();
            }

            public Builder rebuilt() {
                return withTables();
            }

            /** New or rebuilt tables lose their indexes and change what the views read. */
            public Builder withTables() {
                return withDefaults();
            }

            /** New columns change what the views select. */
            public Builder withColumns() {
                views = true;
                return this;
            }

            /** Rebuilt tables lose what hangs on them: their indexes. */
            public Builder withTriggers() {
                indexes = true;
                return this;
            }

            // The data requirements below leave the schema as it is: the helper rebuilds no
            // index or view for them.
            public Builder withoutChanges() {
                return this;
            }

            public Builder dataChanged() {
                return this;
            }

            public Builder dataOutdated() {
                return this;
            }

            public Builder requireResync() {
                return this;
            }

            public Builder requireReset() {
                return this;
            }

            public SchemaSnapshot build() {
                return new SchemaSnapshot(indexes, views);
            }
        }
    }
}
