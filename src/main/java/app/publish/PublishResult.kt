/*
 * The result of mapping editor state: either a screen to show, or the finished editor.
 */
package app.publish

internal sealed class PublishResult

{

	data class SavePost(val state: ViewState) : PublishResult()

	data class Finished(val fromUp: Boolean) : PublishResult()

}
