package com.calvinor.android.features.space.screen.about

/**
 * The space's about screen: its Hilt base injects it through SpaceAbout_GeneratedInjector, and the
 * component hands it the analytics listener through spaceabout.SpaceAboutBinder.
 */
class SpaceAboutActivity : Hilt_SpaceAboutActivity()
