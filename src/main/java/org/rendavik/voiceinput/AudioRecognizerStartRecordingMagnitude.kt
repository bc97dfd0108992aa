/*
 * Hands one magnitude reading and its state to the recognizer.
 */
package org.rendavik.voiceinput

import kotlinx.coroutines.yield

internal class AudioRecognizerStartRecordingMagnitude(
    private val recognizer: AudioRecognizer,
    private val magnitude: Float,
    private val state: MagnitudeState,
) {
    suspend operator fun invoke() {
        // Yields first, letting other coroutines run and checking cancellation, before isRecording
        // is read.
        yield()
        if (recognizer.isRecording) {
            recognizer.updateMagnitude(magnitude, state)
        }
    }

}
