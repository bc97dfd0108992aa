/*
 * Tests the two pure companion functions of AudioRecognizer, which need neither Android nor a
 * model.
 */
package org.rendavik.voiceinput

import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.math.PI
import kotlin.math.sin

class AudioRecognizerTest {
    @Test
    fun featuresOfAPureTonePeakInTheMelBinOfItsFrequency() {
        // One second of a 440 Hz tone at amplitude 0.5; logMelSpectrogram zero-pads the other 29
        // s, so frame 50 lies inside the tone.
        val tone = FloatArray(AudioRecognizer.SAMPLE_RATE) { 0.5f * sin(2 * PI * 440 * it / AudioRecognizer.SAMPLE_RATE).toFloat() }
        val mel = AudioRecognizer.logMelSpectrogram(tone, tone.size)
        // Filter 11 is centred at 447 Hz, the nearest centre to 440 Hz; frame 50 is at 0.5 s.
        assertEquals(11, (0 until AudioRecognizer.N_MELS).maxBy { mel[it * AudioRecognizer.N_FRAMES + 50] })
    }

    @Test
    fun decodingStopsAtEndOfTextLeavesSpecialTokensOutAndKeepsMultiByteText() {
        // 'Ġ' stands for the space byte, and 'Ã' and '©' are the bytes of é.
        val vocabulary = mapOf(0 to "ĠHello", 3 to "Ġcaf", 4 to "Ã", 5 to "©")
        // Start of transcript, no timestamps, " Hello", a timestamp, " caf", "é" in two bytes, end of text.
        val tokens = listOf(50257, 50362, 0, 50363, 3, 4, 5, AudioRecognizer.END_OF_TEXT, 0)
        assertEquals("Hello café", AudioRecognizer.tokensToText(tokens, vocabulary))
    }
}
