/*
 * Declares eight learning notification kinds. They cover congratulations and reminders for paths
 * and courses, course start and end dates, and duels.
 */
package com.calvinor.android.features.notification.model;

public enum LearningNotificationType {
    LEARNING_PATH_CONGRATS,
    TRAINING_COURSE_CONGRATS,
    LEARNING_PATH_REMINDER,
    TRAINING_COURSE_REMINDER,
    LEARNING_COURSE_ENDING_TODAY,
    LEARNING_COURSE_BEGINNING,
    LEARNING_COURSE_ENDING_SOON,
    LEARNING_DUEL,
}
