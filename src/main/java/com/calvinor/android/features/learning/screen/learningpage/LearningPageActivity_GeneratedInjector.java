package com.calvinor.android.features.learning.screen.learningpage;

/**
 * Injection entry point of LearningPageActivity: its Hilt base casts the component to this type.
 */
public interface LearningPageActivity_GeneratedInjector {
    void inject(LearningPageActivity learningPageActivity);
}
