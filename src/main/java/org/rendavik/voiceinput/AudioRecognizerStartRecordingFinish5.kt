/*
 * Calling this object runs the recognizer's finishRecognizer and suspends until it returns.
 */
package org.rendavik.voiceinput

internal class AudioRecognizerStartRecordingFinish5(
    private val recognizer: AudioRecognizer,
) {
    suspend operator fun invoke() {
        recognizer.finishRecognizer()
    }

}
