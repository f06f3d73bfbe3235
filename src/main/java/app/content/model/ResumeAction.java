/*
 * Action that carries nothing; its class is its whole meaning.
 */
package app.content.model;

public final class ResumeAction extends Action {
}
