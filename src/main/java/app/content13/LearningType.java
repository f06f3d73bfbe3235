/*
 * Three learning item kinds; ENTRIES holds an enumEntries wrapper built from values().
 */
package app.content13;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum LearningType {
    TRAINING_COURSE,
    LEARNING_PATH,
    RECOMMENDATION_QUIZ;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
