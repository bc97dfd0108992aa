/*
 * Drives the keyboard end to end under Robolectric, with a scripted microphone and a fake model
 * run in place of real audio and inference. Each test queues microphone levels and binds the
 * keyboard to an EditText. It then polls the rendered Compose texts until the expected screen
 * appears and checks what reached the field. The audio source and the interpreter hook are static,
 * so @After clears them.
 */
package org.rendavik.voiceinput

import android.Manifest
import android.media.AudioRecord
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethod
import android.widget.EditText
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.tensorflow.lite.InterpreterFactoryImpl
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.function.BiConsumer

@RunWith(RobolectricTestRunner::class)
class VoiceInputMethodServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val field = EditText(app)
    private val microphone = LinkedBlockingQueue<Int>()

    /** Each queued number is a 100 ms chunk at that level in hundredths, or a read error below 0. */
    @Before
    fun feedMicrophone() = ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        override fun readInFloatArray(audio: FloatArray, offset: Int, size: Int, blocking: Boolean): Int {
            // An empty queue gives a zero-length read after 20 ms, which the recording loop skips,
            // so the screen stays at Loading… until a level is queued.
            val level = microphone.poll(20, TimeUnit.MILLISECONDS) ?: return 0
            if (level < 0) return level
            // Every sample gets the same value, so the chunk's RMS equals the level: 50 gives 0.5,
            // above the 0.02 talking level.
            audio.fill(level / 100f, offset, offset + size)
            return size
        }
    })

    @After
    fun clearSources() {
        ShadowAudioRecord.clearSource()
        // hook is static, so it is cleared to keep one test's fake decoder from reaching the next.
        InterpreterFactoryImpl.hook = null
    }

    /** Binds the keyboard to the field as Android does once the user picks it. */
    private fun startKeyboard(): VoiceInputMethodService {
        val service = Robolectric.setupService(VoiceInputMethodService::class.java)
        service.window.javaClass.getDeclaredMethod("setToken", IBinder::class.java)
            .apply { isAccessible = true }.invoke(service.window, Binder())
        val info = EditorInfo()
        (service.onCreateInputMethodInterface() as InputMethod).startInput(field.onCreateInputConnection(info), info)
        service.showWindow(true)
        return service
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            // Runs main-looper work posted by the recognizer, then sleeps in real time so the IO
            // and Default threads can advance. The 500 rounds give at least 5 s before the
            // timeout.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun SemanticsNode.withDescendants(): List<SemanticsNode> = listOf(this) + children.flatMap { it.withDescendants() }

    private fun VoiceInputMethodService.screen(): List<SemanticsNode> {
        // Two views down from android.R.id.inputArea lies the Compose root. Its unmerged tree
        // keeps each label as its own node, listed parent first.
        val inputView = window.window!!.findViewById<ViewGroup>(android.R.id.inputArea)!!.getChildAt(0) as ViewGroup
        return (inputView.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode.withDescendants()
    }

    private fun VoiceInputMethodService.texts() = screen().mapNotNull { it.config.getOrNull(SemanticsProperties.Text) }.flatten().map { it.text }

    @Test
    fun dictationIsTypedIntoTheField() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val transcribing = CountDownLatch(1)
        val tokens = mutableListOf(0, 1, 2, AudioRecognizer.END_OF_TEXT) // " Hello", " world", "."
        InterpreterFactoryImpl.hook = BiConsumer { inputs, outputs ->
            transcribing.await()
            // Only the decoder takes four inputs. It gets a single 1 at the next scripted id, so
            // the argmax picks 0, 1, 2 and then end of text.
            if (inputs.size == 4) (outputs[0] as ByteBuffer).asFloatBuffer().put(tokens.removeAt(0), 1f)
        }
        val keyboard = startKeyboard()
        waitFor { keyboard.texts() == listOf("Loading…") }

        // Level 0 is silence: the first chunk switches the screen to listening but leaves Say
        // something.
        microphone.put(0)
        waitFor { keyboard.texts() == listOf("Listening…", "Say something", "Done") }
        microphone.put(50)
        waitFor { keyboard.texts() == listOf("Listening…", "Done") }

        // Done is the only clickable node, so the first OnClick found is its tap.
        keyboard.screen().firstNotNullOf { it.config.getOrNull(SemanticsActions.OnClick) }.action!!()
        waitFor { keyboard.texts() == listOf("Transcribing…") }
        transcribing.countDown()
        waitFor { !keyboard.isInputViewShown }
        assertEquals("Hello world.", field.text.toString())
    }

    private fun assertClosesWithNothingTyped() {
        val keyboard = startKeyboard()
        waitFor { !keyboard.isInputViewShown }
        assertEquals("", field.text.toString())
    }

    @Test
    fun withoutPermissionTheKeyboardClosesWithNothingTyped() = assertClosesWithNothingTyped()

    @Test
    fun aReadErrorClosesTheKeyboardWithNothingTyped() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // A negative error code, which the read loop treats as a failed read.
        microphone.put(AudioRecord.ERROR_INVALID_OPERATION)
        assertClosesWithNothingTyped()
    }
}
