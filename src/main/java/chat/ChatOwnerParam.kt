/*
 * Carries an owner's id, nickname and optional job title together.
 */
package chat

data class ChatOwnerParam(val id: String, val nickname: String, val jobTitle: String?)
