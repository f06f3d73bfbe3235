/*
 * Drives a screen that creates a chat group or edits an existing one, exposing a single
 * ChannelEditState through LiveData. Commands arrive through handleCommand, and Init must come
 * first because every other branch reads initCommand. Member edits are kept as pending additions
 * and removals on top of the loaded member list and merged for display. Saving moves the state
 * from Edit to Saving. A new group is then created in one call. An existing one runs add, then
 * remove, then rename, each step started from the previous step's success callback. A failure
 * returns the state to Edit with the error, and success ends in Finished.
 */
package injectors

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.user.UserParcelMappers.toUserModel
import app.helpers.ErrorUtils.report
import app.state2.ModelObserver
import app.state2.StateObserver
import app.state2.UserScreen
import app.util3.ErrorMessage
import chat.ChannelEditEvent
import chat.ChannelEditState
import chat.ChatChannel
import chat.ChatMember
import chat.ChatUserSimple
import io.getstream.chat.android.client.api.models.QueryChannelRequest

class ChannelEditViewModel(
    private val chatRemoteDataSource: UserScreen,
    private val trackingManager: AnalyticsListener
) : ViewModel() {

    /**
     * Stays Initial until Init sets it or a channel load finishes; each change replaces the whole
     * value.
     */
    private val state = MutableLiveData<ChannelEditState>(ChannelEditState.Initial)
    /**
     * Set by the Init command; reading it earlier throws UninitializedPropertyAccessException, so
     * no other command or isSaveEnabled may run before Init.
     */
    private lateinit var initCommand: ChannelEditEvent.Init

    /**
     * Members as last known from the server or as given at creation; pending edits are kept apart
     * from this list and merged only in updateMembersList.
     */
    private var members: List<ChatUserSimple> = emptyList()
    /**
     * Users picked but not yet sent; no user sits in both pending lists, since adding and deleting
     * each first cancel the opposite pending entry.
     */
    private val membersToAdd = mutableListOf<ChatUserSimple>()
    private val membersToRemove = mutableListOf<ChatUserSimple>()

    fun getState(): LiveData<ChannelEditState> = state

    /**
     * The check calls throw IllegalStateException when an event arrives in a state that should not
     * offer it, such as a non-editable screen or a state other than Edit.
     */
    fun handleCommand(command: ChannelEditEvent) {
        when (command) {
            is ChannelEditEvent.Init -> {
                initCommand = command
                initialize()
            }
            is ChannelEditEvent.TitleChanged -> {
                val currentState = state.value
                check(initCommand.canEdit)
                check(currentState is ChannelEditState.Edit) {
                    "Channel name should not be editable on state " +
                        "$currentState"
                }
                // Only the title changes; the pending member lists stay as they are.
                state.value = currentState.copy(title = command.title)
            }
            is ChannelEditEvent.ErrorHandled -> {
                val currentState = state.value
                // Clears the error only when it matches the one reported as handled, so a newer
                // error that arrived meanwhile stays visible.
                if ((currentState as? ChannelEditState.Edit)?.error == command.errorMessage) {
                    state.value = (currentState as ChannelEditState.Edit).copy(error = null)
                }
            }
            // Save: freeze the current title and visible users into Saving, then take the create
            // path when no channel exists or the add, remove and rename chain otherwise.
            ChannelEditEvent.Dismissed -> {
                val currentState = state.value
                check(initCommand.canEdit)
                check(currentState is ChannelEditState.Edit) {
                    "Channel save should not be visible on state " +
                        "$currentState"
                }
                state.value = ChannelEditState.Saving(
                    channel = currentState.channel,
                    title = currentState.title,
                    users = currentState.users
                )
                if (currentState.channel != null) {
                    deletePendingGroupMembers()
                } else {
                    createChannel()
                }
            }
            is ChannelEditEvent.DeleteUser -> {
                check(initCommand.canEdit)
                // Matched by id. Deleting a user who was only pending addition cancels that
                // addition. Deleting a loaded member queues a removal. Deleting one already queued
                // changes nothing.
                val newMemberIndex = membersToAdd.indexOfFirst { it.id == command.chatUser.id }
                val oldMemberIndex = membersToRemove.indexOfFirst { it.id == command.chatUser.id }
                if (newMemberIndex != -1) {
                    membersToAdd.removeAt(newMemberIndex)
                } else if (oldMemberIndex == -1) {
                    membersToRemove.add(command.chatUser)
                }
                updateMembersList()
            }
            is ChannelEditEvent.AddUser -> {
                check(initCommand.canEdit)
                // Re-adding a user who is queued for removal cancels the removal. A user already
                // in members or already queued for addition is skipped, so membersToAdd never
                // holds duplicates.
                for (chatUser in command.users) {
                    val memberIndex = members.indexOfFirst { it.id == chatUser.id }
                    val newMemberIndex = membersToAdd.indexOfFirst { it.id == chatUser.id }
                    val oldMemberIndex = membersToRemove.indexOfFirst { it.id == chatUser.id }
                    if (oldMemberIndex != -1) {
                        membersToRemove.removeAt(oldMemberIndex)
                    } else if (newMemberIndex == -1 && memberIndex == -1) {
                        membersToAdd.add(chatUser)
                    }
                }
                updateMembersList()
            }
        }
    }

    /**
     * Example: members [A, B, C], membersToRemove [B] and membersToAdd [D] give users [A, C, D].
     */
    private fun updateMembersList() {
        val currentState = state.value
        // Only the two member commands call this, so those commands throw unless the state is
        // Edit.
        check(currentState is ChannelEditState.Edit) {
            "Could not delete member in state " +
                "$currentState"
        }
        // Loaded members without the pending removals, followed by the pending additions
        val memberList = members.filter { x -> membersToRemove.none { it.id == x.id } }
        state.value = currentState.copy(users = memberList + membersToAdd)
    }

    fun isSaveEnabled(): Boolean = initCommand.canEdit

    /**
     * Returns the id of the current session, or null when there is none.
     */
    fun getChannelName(): String? = chatRemoteDataSource.getSession()?.id

    private fun createChannel() {
        val saveState = state.value
        check(saveState is ChannelEditState.Saving) { "Could not create channel in state $saveState" }
        // The count and the ids go out as strings; three users give "3" and "[id1, id2, id3]" in
        // List.toString form.
        trackingManager.onScreen(
            AnalyticsEvent2.ChatCreateGroupNameActionCreate(
                membersCount = saveState.users.size.toString(),
                members = saveState.users.map { it.id }.toString()
            )
        )
        chatRemoteDataSource.setTags(
            saveState.title,
            saveState.users,
            object :
                ModelObserver {
                override fun onResult(error: ErrorMessage) {
                    // Returns to Edit only while still saving, keeping the entered title and users
                    // so the save can be retried.
                    if (state.value is ChannelEditState.Saving) {
                        state.value = ChannelEditState.Edit(
                            channel = null,
                            title = saveState.title,
                            users = saveState.users,
                            error = error
                        )
                    }
                }

                override fun onUpdate(data: ChatChannel) {
                    state.value = ChannelEditState.Finished(channel = data)
                }
            }
        )
    }

    /**
     * First save step for an existing channel: sends the pending additions and moves on to
     * deleteMembers, or goes there directly when there are none.
     */
    private fun deletePendingGroupMembers() {
        val saveState = state.value
        check(saveState is ChannelEditState.Saving) {
            "Could not delete member in state " +
                "$saveState"
        }
        if (membersToAdd.isEmpty()) {
            deleteMembers()
            return
        }
        val channel = saveState.channel
        if (channel != null) {
            chatRemoteDataSource.submitForm(
                channel.type,
                channel.id,
                membersToAdd.map { it.id },
                object : ModelObserver {
                    override fun onUpdate(data: ChatChannel) {
                        // Clearing only after success means a retry never resends members the
                        // server already accepted. The server's member list then replaces members,
                        // and the cast throws ClassCastException for any member that is not a
                        // ChatMember.
                        membersToAdd.clear()
                        members = data.members.map { (it as ChatMember).user.toUserModel() }
                        state.value = ChannelEditState.Saving(
                            channel,
                            saveState.title,
                            members
                        )
                        // Removals and rename run only after the additions succeed, so a failure
                        // stops the chain at this step.
                        deleteMembers()
                    }

                    override fun onResult(error: ErrorMessage) {
                        val currentState = state.value
                        if (currentState is ChannelEditState.Edit) {
                            // postValue schedules the change on the main thread instead of
                            // applying it within this callback.
                            state.postValue(
                                currentState.copy(
                                    error = error
                                )
                            )
                        } else if (currentState is ChannelEditState.Saving) {
                            state.postValue(
                                ChannelEditState.Edit(currentState.channel, currentState.title, currentState.users, error)
                            )
                        } else {
                            // In any other state the error is reported and the state is left
                            // unchanged.
                            report()
                        }
                    }
                }
            )
        }
    }

    /**
     * Second save step: sends the pending removals and moves on to updateChannel, or goes there
     * directly when there are none.
     */
    private fun deleteMembers() {
        val saveState = state.value
        check(saveState is ChannelEditState.Saving) {
            "Could not delete member in state " +
                "$saveState"
        }
        if (membersToRemove.isEmpty()) {
            updateChannel()
            return
        }
        val channel = saveState.channel
        if (channel != null) {
            chatRemoteDataSource.saveList(
                channel.type,
                channel.id,
                membersToRemove.map { it.id },
                object :
                    ModelObserver {
                    override fun onUpdate(data: ChatChannel) {
                        // As with additions, the queue is cleared only on success and members is
                        // rebuilt from the server's reply.
                        membersToRemove.clear()
                        members = data.members.map { (it as ChatMember).user.toUserModel() }
                        state.value = ChannelEditState.Saving(
                            channel,
                            saveState.title,
                            members
                        )
                        updateChannel()
                    }

                    override fun onResult(error: ErrorMessage) {
                        val currentState = state.value
                        if (currentState is ChannelEditState.Edit) {
                            state.value =
                                currentState.copy(
                                    error = error
                                )
                        } else if (currentState is ChannelEditState.Saving) {
                            state.value =
                                ChannelEditState.Edit(currentState.channel, currentState.title, currentState.users, error)
                        } else {
                            report()
                        }
                    }
                }
            )
        }
    }

    /**
     * Last save step, always reached through the existing-channel chain. requireNotNull throws
     * IllegalArgumentException if Saving holds no channel.
     */
    private fun updateChannel() {
        val saveState = state.value
        check(saveState is ChannelEditState.Saving) {
            "Could not update channel in state " +
                "$saveState"
        }
        // Reports the update with the member count and ids in the same string form as the create
        // event.
        trackingManager.onScreen(
            AnalyticsEvent2.ChatUpdateGroupNameActionUpdate(
                membersCount = saveState.users.size.toString(),
                members = saveState.users.map { it.id }.toString()
            )
        )
        chatRemoteDataSource.deleteItem(
            requireNotNull(
                saveState.channel
            ),
            saveState.title,
            object : ModelObserver {
                override fun onUpdate(data: ChatChannel) {
                    state.value = ChannelEditState.Finished(channel = data)
                }

                override fun onResult(error: ErrorMessage) {
                    if (state.value is ChannelEditState.Saving) {
                        // Falls back to the values captured when this step began, so the title and
                        // users of this attempt stay on screen.
                        state.value = ChannelEditState.Edit(saveState.channel, saveState.title, saveState.users, error)
                    }
                }
            }
        )
    }

    /**
     * A channelId means editing: the state stays Initial until the load answers, and channelType
     * is then required. Without one a new group is built from the command's users, which
     * checkNotNull requires, and Edit is shown at once.
     */
    private fun initialize() {
        val command = initCommand
        if (command.channelId != null) {
            trackingManager.onScreen(
                AnalyticsEvent2.ChatUpdateGroupName
            )
            loadChannel(command.channelId!!, checkNotNull(command.channelType))
        } else {
            trackingManager.onScreen(
                AnalyticsEvent2.ChatCreateGroupName
            )
            members = checkNotNull(command.users)
            state.value =
                ChannelEditState.Edit(
                    title = null,
                    channel = null,
                    users = members,
                    error = null
                )
        }
    }

    private fun loadChannel(channelId: String, channelType: String) {
        chatRemoteDataSource.sendMessage(
            channelType,
            channelId,
            QueryChannelRequest().withMembers(50, 0),
            object : StateObserver {
                // This callback carries the loaded channel; it fills members and opens Edit with
                // the channel's name as the title.
                override fun onError(chatChannel: ChatChannel) {
                    members = chatChannel.members.map { (it as ChatMember).user.toUserModel() }
                    state.value = ChannelEditState.Edit(chatChannel, users = members, title = chatChannel.name, error = null)
                }

                override fun onResult(error: ErrorMessage) {
                    // A failed load shows the Error state, and nothing in this class leaves it.
                    state.value = ChannelEditState.Error(error)
                }
            }
        )
    }
}
