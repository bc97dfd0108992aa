/*
 * Suspends until the recognizer's finishRecognizer completes; the class only forwards this call.
 */
package org.rendavik.voiceinput

internal class AudioRecognizerStartRecordingFinish1(
    private val recognizer: AudioRecognizer,
) {
    suspend operator fun invoke() {
        recognizer.finishRecognizer()
    }

}
