package translation

/**
 * The translation feature's dependency module; the component holds it and asks it for nothing yet.
 */
class TranslationModule
