/*
 * Suspends until the recognizer's runModel completes; the class only forwards this one call.
 */
package org.rendavik.voiceinput

internal class AudioRecognizerOnFinishRecording(
    private val recognizer: AudioRecognizer,
) {
    suspend operator fun invoke() {
        recognizer.runModel()
    }

}
