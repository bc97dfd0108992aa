package org.rendavik.voiceinput

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AudioRecognizerRunModel(
    private val recognizer: AudioRecognizer,
    private val text: String,
) {
    // Delivers the recognized text on the main thread
    suspend operator fun invoke() {
        // The caller suspends until finished returns on Main, so delivery completes before it
        // resumes.
        withContext(Dispatchers.Main) {
            recognizer.finished(text)
        }
    }

}
