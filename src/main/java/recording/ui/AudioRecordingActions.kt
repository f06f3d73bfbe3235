/*
 * Bundles the recording screen's callbacks into one value, so the UI can be given either a no-op
 * set or a set wired to an AudioRecordingViewModel. DEFAULT binds each callback to a private
 * companion function with an empty body, so invoking any action on it does nothing. create builds
 * a fresh instance whose lambdas capture the given view model and forward to private helpers,
 * which call the view model. Most helpers make one view model call; completeRecording chooses
 * between two, and the start and hold helpers convert their f_2 argument with toPosition before
 * passing it on.
 */
package recording.ui

import audio.AudioRecordingViewModel
import app.geometry.f_2

/**
 * Every property is a plain function type, so data class equality compares lambda objects by
 * identity, and two instances from separate create calls are not equal even for the same view
 * model.
 */
data class AudioRecordingActions(
    val onStartRecording: (f_2) -> Unit,
    val onHoldRecording: (f_2) -> Unit,
    val onLockRecording: () -> Unit,
    val onCancelRecording: () -> Unit,
    val onDeleteRecording: () -> Unit,
    val onStopRecording: () -> Unit,
    val onCompleteRecording: (Boolean) -> Unit,
    val onToggleRecordingPlayback: () -> Unit,
    val onRecordingSliderDragStart: (Float) -> Unit,
    val onRecordingSliderDragStop: (Float) -> Unit,
    val onSendRecording: () -> Unit
) {

    /**
     * The companion is named FACTORY, so callers can reach its members either through the class
     * name or through FACTORY explicitly.
     */
    companion object FACTORY {

        /**
         * One shared instance whose callbacks accept their arguments and discard them; the named
         * arguments let the order differ from the constructor's.
         */
        val DEFAULT = AudioRecordingActions(

            onStartRecording = ::emptyStartRecording,
            onHoldRecording = ::emptyHoldRecording,
            onSendRecording = ::emptySendRecording,
            onLockRecording = ::emptyLockRecording,
            onCancelRecording = ::emptyCancelRecording,
            onDeleteRecording = ::emptyDeleteRecording,
            onStopRecording = ::emptyStopRecording,
            onCompleteRecording = ::emptyCompleteRecording,
            onToggleRecordingPlayback = ::emptyToggleRecordingPlayback,
            onRecordingSliderDragStart = ::emptySliderDragStart,
            onRecordingSliderDragStop = ::emptySliderDragStop
        )

        /**
         * Each call allocates new lambdas that keep viewModel reachable for as long as the
         * returned instance is held.
         */
        fun create(viewModel: AudioRecordingViewModel) =
            AudioRecordingActions(

                onStartRecording = { query ->
                    startRecording(viewModel, query)
                },

                onHoldRecording = { query ->
                    holdRecording(viewModel, query)
                },

                onSendRecording = {
                    sendRecording(viewModel)
                },

                onLockRecording = {
                    lockRecording(viewModel)
                },

                onCancelRecording = {
                    cancelRecording(viewModel)
                },

                onDeleteRecording = {
                    deleteRecording(viewModel)
                },

                onStopRecording = {
                    stopRecording(viewModel)
                },

                onCompleteRecording = { sendUpon ->
                    completeRecording(viewModel, sendUpon)
                },

                onToggleRecordingPlayback = {
                    toggleRecordingPlayback(viewModel)
                },

                onRecordingSliderDragStart = {
                    startSliderDrag(viewModel, it)
                },

                onRecordingSliderDragStop = {
                    stopSliderDrag(viewModel, it)
                }
            )

        /**
         * The f_2 is converted with toPosition first, so the view model never receives the raw
         * f_2.
         */
        private fun startRecording(
            viewModel: AudioRecordingViewModel,
            query: f_2
        ) {
            viewModel.startRecording(
                query.toPosition()
            )
        }

        /**
         * Same conversion as startRecording, applied before the hold call.
         */
        private fun holdRecording(
            viewModel: AudioRecordingViewModel,
            query: f_2
        ) {
            viewModel.holdRecording(
                query.toPosition()
            )
        }

        private fun sendRecording(
            viewModel: AudioRecordingViewModel
        ) {
            viewModel.sendRecording()
        }

        private fun lockRecording(
            viewModel: AudioRecordingViewModel
        ) {
            viewModel.lockRecording()
        }

        private fun cancelRecording(
            viewModel: AudioRecordingViewModel
        ) {
            viewModel.cancelRecording()
        }

        // Deleting goes through the same view model call as cancelling
        private fun deleteRecording(
            viewModel: AudioRecordingViewModel
        ) {
            viewModel.cancelRecording()
        }

        private fun stopRecording(
            viewModel: AudioRecordingViewModel
        ) {
            viewModel.stopRecording()
        }

        /**
         * The flag from onCompleteRecording selects the path; for example,
         * create(vm).onCompleteRecording(false) ends in vm.finishRecording(), while true ends in
         * vm.sendRecording().
         */
        private fun completeRecording(
            viewModel: AudioRecordingViewModel,
            send: Boolean
        ) {
            // apply makes the view model the receiver, so the unqualified calls below resolve to
            // its methods.
            viewModel.apply {
                if (send) {
                    sendRecording()
                } else {
                    finishRecording()
                }
            }
        }

        private fun toggleRecordingPlayback(
            viewModel: AudioRecordingViewModel
        ) {
            viewModel.toggleRecordingPlayback()
        }

        private fun startSliderDrag(
            viewModel: AudioRecordingViewModel,
            value: Float
        ) {
            viewModel.startSliderDrag()
        }

        /**
         * The release position is passed as progress, so among these actions the slider value
         * reaches the view model only when a drag stops.
         */
        private fun stopSliderDrag(
            viewModel: AudioRecordingViewModel,
            value: Float
        ) {
            viewModel.stopSliderDrag(
                progress = value
            )
        }

        /**
         * These bodies back DEFAULT; each keeps the parameter list of its callback type so the
         * function reference fits the constructor.
         */
        private fun emptyStartRecording(
            query: f_2
        ) {
        }

        private fun emptyHoldRecording(
            query: f_2
        ) {
        }

        private fun emptySendRecording() {
        }

        private fun emptyLockRecording() {
        }

        private fun emptyCancelRecording() {
        }

        private fun emptyDeleteRecording() {
        }

        private fun emptyStopRecording() {
        }

        /**
         * Ignores the flag, so DEFAULT neither sends nor finishes a recording.
         */
        private fun emptyCompleteRecording(
            value: Boolean
        ) {
        }

        private fun emptyToggleRecordingPlayback() {
        }

        private fun emptySliderDragStart(
            value: Float
        ) {
        }

        private fun emptySliderDragStop(
            value: Float
        ) {
        }
    }
}
