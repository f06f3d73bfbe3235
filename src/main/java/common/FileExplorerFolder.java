/*
 * Intermediate abstract matcher type that adds nothing to PollTextField.
 */
package common;

abstract class FileExplorerFolder extends PollTextField {}
