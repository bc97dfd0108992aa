/*
 * Shows the voice keyboard in the input method window and connects it to a fresh AudioRecognizer
 * each time the input view starts. The service is its own lifecycle and saved-state owner, which
 * ComposeView needs in a window with no activity behind it. The recognizer's callbacks write the
 * three Compose state fields, and Keyboard redraws from them. The Done tap goes back to the
 * recognizer; finished commits the text, and cancelled only hides the window.
 */
package org.rendavik.voiceinput

import android.inputmethodservice.InputMethodService
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

private enum class RecognizerState { LOADING, LISTENING, PROCESSING }

/** The voice keyboard: it listens while shown and types what was said into the field. */
class VoiceInputMethodService : InputMethodService(), LifecycleOwner, SavedStateRegistryOwner {
    /**
     * lifecycleScope follows this registry: it is RESUMED from onCreate, and DESTROYED in
     * onDestroy cancels the recognizer's coroutines.
     */
    override val lifecycle = LifecycleRegistry(this)
    private val savedStateRegistryController = SavedStateRegistryController.create(this)
    override val savedStateRegistry get() = savedStateRegistryController.savedStateRegistry

    private var state by mutableStateOf(RecognizerState.LOADING)
    private var magnitude by mutableFloatStateOf(0f)
    private var magnitudeState by mutableStateOf(MagnitudeState.NOT_TALKED_YET)
    private var recognizer: AudioRecognizer? = null

    override fun onCreate() {
        super.onCreate()
        // Restore has to happen while the lifecycle is still INITIALIZED, so it comes before the
        // RESUMED line; the argument is null because a service has no saved bundle.
        savedStateRegistryController.performRestore(null)
        lifecycle.currentState = Lifecycle.State.RESUMED
    }

    override fun onCreateInputView(): View {
        // Compose looks up both owners through the view tree from the window's decor view, so they
        // are set before the ComposeView is attached.
        window.window!!.decorView.let {
            it.setViewTreeLifecycleOwner(this)
            it.setViewTreeSavedStateRegistryOwner(this)
        }
        return ComposeView(this).apply {
            // The three fields are read inside setContent, so a change to any of them recomposes
            // Keyboard. recognizer is read at tap time, so the tap reaches whichever recognizer is
            // current.
            setContent { Keyboard(state, magnitude, magnitudeState) { recognizer?.finishRecording() } }
        }
    }

    override fun onStartInputView(info: EditorInfo?, restarting: Boolean) {
        state = RecognizerState.LOADING
        // A new recognizer is made each time the input view starts, with state reset to LOADING
        // just above, so each showing records and transcribes once.
        recognizer = object : AudioRecognizer() {
            override val context get() = this@VoiceInputMethodService
            override val lifecycleScope get() = this@VoiceInputMethodService.lifecycleScope

            // The first level shows that the microphone hears.
            override fun updateMagnitude(magnitude: Float, state: MagnitudeState) {
                this@VoiceInputMethodService.state = RecognizerState.LISTENING
                this@VoiceInputMethodService.magnitude = magnitude
                magnitudeState = state
            }

            override fun processing() {
                state = RecognizerState.PROCESSING
            }

            override fun finished(text: String) {
                // newCursorPosition 1 leaves the cursor after the text; with no input connection
                // nothing is typed, but the window still hides.
                currentInputConnection?.commitText(text, 1)
                hideWindow()
            }

            override fun cancelled() = hideWindow()
        }.apply {
            loadModel()
            startRecording()
        }
    }

    override fun onDestroy() {
        // Set before super, so the scope's coroutines are cancelled before the service tears down.
        lifecycle.currentState = Lifecycle.State.DESTROYED
        super.onDestroy()
    }
}

/** One line of the keyboard's text; the composable lambdas call it too. */
@Composable
fun Label(text: String) = BasicText(text)

@Composable
private fun Keyboard(state: RecognizerState, magnitude: Float, magnitudeState: MagnitudeState, onFinish: () -> Unit) =
    with(KeyboardLabels) {
        Column(Modifier.fillMaxWidth().height(160.dp).background(Color(0xFFF1F3F4)).padding(16.dp)) {
            when (state) {
                RecognizerState.LOADING -> loading(currentComposer, 0)
                RecognizerState.PROCESSING -> transcribing(this, currentComposer, 0)
                RecognizerState.LISTENING -> {
                    listening(this, currentComposer, 0)
                    // magnitude × 5 is clamped to 0.02..1: an RMS of 0.1 fills half the width, 0.2
                    // or more fills all of it, and silence keeps a short bar.
                    val level = (magnitude * 5).coerceIn(0.02f, 1f)
                    val color = if (magnitudeState == MagnitudeState.TALKING) Color(0xFF34A853) else Color.DarkGray
                    Box(Modifier.padding(8.dp).fillMaxWidth(level).height(8.dp).background(color))
                    if (magnitudeState == MagnitudeState.NOT_TALKED_YET) saySomething(this, currentComposer, 0)
                    Box(Modifier.clickable(onClick = onFinish).background(Color(0xFF8AB4F8)).padding(12.dp, 6.dp)) {
                        done(currentComposer, 0)
                    }
                }
            }
        }
    }
