/*
 * Suspends until the recognizer's loadModelInner completes; the class only forwards this one call.
 */
package org.rendavik.voiceinput

internal class AudioRecognizerLoadModel(
    private val recognizer: AudioRecognizer,
) {
    suspend operator fun invoke() {
        recognizer.loadModelInner()
    }

}
