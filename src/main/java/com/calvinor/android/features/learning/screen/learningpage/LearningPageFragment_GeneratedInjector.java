package com.calvinor.android.features.learning.screen.learningpage;

/**
 * Injection entry point of LearningPageFragment: its Hilt base casts the component to this type.
 */
public interface LearningPageFragment_GeneratedInjector {
    void injectLearningPageFragment(LearningPageFragment learningPageFragment);
}
