package learning

/**
 * The learning pages' dependency module; the component holds it and asks it for nothing yet.
 */
class LearningModule
