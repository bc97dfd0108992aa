/*
 * Records up to 30 s of 16 kHz mono audio and turns it into text with an encoder and a greedy
 * token decoder, while a subclass shows progress and takes the text through four callbacks.
 * loadModel launches its work on the default dispatcher, and startRecording runs the read loop on
 * the IO dispatcher, both in the subclass's lifecycleScope. The loop fills samples and numSamples
 * until finishRecording clears isRecording or the buffer is full. runModel then reads that buffer
 * after joining loadModelJob. The companion holds the pure parts: log-mel features, mel filters
 * and byte-level token decoding.
 */
package org.rendavik.voiceinput

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.rendavik.voiceinput.ml.TinyEnDecoder
import org.rendavik.voiceinput.ml.TinyEnEncoderXatn
import org.tensorflow.lite.DataType
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * NOT_TALKED_YET lasts until the first 100 ms chunk with an RMS level above 0.02; from then on
 * every chunk reports TALKING, silent or not.
 */
enum class MagnitudeState { NOT_TALKED_YET, TALKING }

/** Records speech and transcribes it; the keyboard makes it concrete, shows it and takes the text. */
abstract class AudioRecognizer {
    protected abstract val context: Context
    protected abstract val lifecycleScope: CoroutineScope

    abstract fun updateMagnitude(magnitude: Float, state: MagnitudeState)
    protected abstract fun processing()
    abstract fun finished(text: String)
    protected abstract fun cancelled()

    /**
     * Volatile because finishRecording and finishRecognizer clear it from other threads while the
     * IO loop checks it between reads.
     */
    @Volatile
    var isRecording = false
        private set

    private var loadModelJob: Job? = null
    private var encoderModel: TinyEnEncoderXatn? = null
    private var decoderModel: TinyEnDecoder? = null
    private var vocabulary: Map<Int, String> = emptyMap()
    private var recorder: AudioRecord? = null
    private val samples = FloatArray(N_SAMPLES)
    private var numSamples = 0

    fun loadModel() {
        loadModelJob = lifecycleScope.launch(Dispatchers.Default) {
            AudioRecognizerLoadModel(this@AudioRecognizer)()
        }
    }

    internal fun loadModelInner() {
        encoderModel = TinyEnEncoderXatn.newInstance(context)
        decoderModel = TinyEnDecoder.newInstance(context)
        // A line must be an id, one space and a token with no whitespace; other lines are dropped,
        // and a repeated id keeps its last token. Tokens never hold a space, since CHAR_TO_BYTE
        // gives the space byte a printable character.
        vocabulary = context.assets.open(VOCABULARY).bufferedReader().readLines()
            .mapNotNull { Regex("(\\d+) (\\S+)").matchEntire(it) }
            .associate { it.groupValues[1].toInt() to it.groupValues[2] }
    }

    fun startRecording() {
        lifecycleScope.launch(Dispatchers.IO) {
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                return@launch AudioRecognizerStartRecordingFinish1(this@AudioRecognizer)()
            }
            val chunk = FloatArray(SAMPLE_RATE / 10)
            // Two 100 ms chunks of float PCM, 1600 × 4 × 2 = 12800 bytes, size the platform
            // buffer. The recorder is stored in the field before the state check, so
            // finishRecognizer can release it.
            val recorder = AudioRecord(
                MediaRecorder.AudioSource.VOICE_RECOGNITION, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_FLOAT, chunk.size * Float.SIZE_BYTES * 2
            ).also { this@AudioRecognizer.recorder = it }
            if (recorder.state != AudioRecord.STATE_INITIALIZED) {
                return@launch AudioRecognizerStartRecordingFinish3(this@AudioRecognizer)()
            }
            recorder.startRecording()
            isRecording = true

            var talked = false
            // Ends once finishRecording clears the flag, which is seen after the current read
            // returns, or once all 480000 samples are filled; each read is capped by the space
            // left.
            while (isRecording && numSamples < N_SAMPLES) {
                val read = recorder.read(chunk, 0, min(chunk.size, N_SAMPLES - numSamples), AudioRecord.READ_BLOCKING)
                if (read < 0) return@launch AudioRecognizerStartRecordingFinish5(this@AudioRecognizer)()
                if (read == 0) continue
                chunk.copyInto(samples, numSamples, 0, read)
                numSamples += read

                // RMS of the chunk, summed in Double: a chunk of all 0.5 gives 0.5, and silence
                // gives 0.
                val magnitude = sqrt((0 until read).sumOf { chunk[it] * chunk[it].toDouble() } / read).toFloat()
                talked = talked || magnitude > 0.02f
                val state = if (talked) MagnitudeState.TALKING else MagnitudeState.NOT_TALKED_YET
                launch(Dispatchers.Main) { AudioRecognizerStartRecordingMagnitude(this@AudioRecognizer, magnitude, state)() }
            }
            isRecording = false
            recorder.release()
            AudioRecognizerOnFinishRecording(this@AudioRecognizer)()
        }
    }

    /** Ends the recording from the user's side; what was heard is then transcribed. */
    fun finishRecording() {
        isRecording = false
    }

    /** Stops any recording and ends the recognizer with no text. */
    internal suspend fun finishRecognizer() {
        isRecording = false
        recorder?.release()
        // Joining first means the models are closed only after loading has ended, not while they
        // are being created.
        loadModelJob?.join()
        closeModels()
        withContext(Dispatchers.Main) { cancelled() }
    }

    internal suspend fun runModel() {
        withContext(Dispatchers.Main) { processing() }
        // With no loadModel call the job is null, nothing is awaited, and encoderModel!! throws.
        loadModelJob?.join()

        val features = TensorBuffer.createFixedSize(intArrayOf(1, N_MELS, N_FRAMES), DataType.FLOAT32)
        features.loadArray(logMelSpectrogram(samples, numSamples))
        val encoded = encoderModel!!.process(features).outputFeature0AsTensorBuffer

        // Greedy decoding: each step feeds the tokens so far, their mask, and the position to predict from.
        val tokens = START_OF_TRANSCRIPT.toMutableList()
        fun row(value: (Int) -> Float) = TensorBuffer.createFixedSize(intArrayOf(1, MAX_TOKENS), DataType.FLOAT32)
            .apply { loadArray(FloatArray(MAX_TOKENS, value)) }
        // The two start tokens count toward MAX_TOKENS, so at most 222 tokens are predicted; a
        // predicted end-of-text is appended and then stops the loop.
        while (tokens.last() != END_OF_TEXT && tokens.size < MAX_TOKENS) {
            val n = tokens.size
            val xIds = row { if (it < n) tokens[it].toFloat() else 0f }
            // After the ids come a mask of 1 over the n filled positions and a one-hot row at n -
            // 1, the position whose prediction comes back.
            val logits = decoderModel!!.process(encoded, xIds, row { if (it < n) 1f else 0f }, row { if (it == n - 1) 1f else 0f })
                .outputFeature0AsTensorBuffer.floatArray
            tokens += logits.indices.maxBy { logits[it] }
        }
        closeModels()
        AudioRecognizerRunModel(this, tokensToText(tokens, vocabulary))()
    }

    private fun closeModels() {
        encoderModel?.close()
        decoderModel?.close()
    }

    companion object {
        const val SAMPLE_RATE = 16000
        private const val N_SAMPLES = SAMPLE_RATE * 30
        private const val N_FFT = 400
        private const val HOP = 160
        private const val N_FREQS = N_FFT / 2 + 1
        const val N_MELS = 80
        const val N_FRAMES = N_SAMPLES / HOP

        private const val VOCABULARY = "tiny-en-vocab.txt"
        private const val MAX_TOKENS = 224
        const val END_OF_TEXT = 50256
        private val START_OF_TRANSCRIPT = listOf(50257, 50362) // start of transcript, no timestamps

        /** Tokens are byte-level: each character of a token stands for one byte of UTF-8 text. */
        private val CHAR_TO_BYTE: Map<Char, Byte> = run {
            // n numbers the 68 bytes outside the printable ranges, giving them chars from 256 up:
            // byte 0 becomes 'Ā', and the space byte 32 becomes 'Ġ' (288).
            var n = 0
            (0..255).associate { b ->
                val printable = b in 33..126 || b in 161..172 || b in 174..255
                (if (printable) b else 256 + n++).toChar() to b.toByte()
            }
        }

        /** The text of the tokens up to end-of-text; ids from end-of-text up are special and left out. */
        internal fun tokensToText(tokens: List<Int>, vocabulary: Map<Int, String>): String {
            // Later ids above END_OF_TEXT, such as timestamps, are dropped. An id missing from the
            // vocabulary, or a char not in CHAR_TO_BYTE, makes getValue throw.
            val bytes = tokens.takeWhile { it != END_OF_TEXT }.filter { it < END_OF_TEXT }
                .flatMap { id -> vocabulary.getValue(id).map { CHAR_TO_BYTE.getValue(it) } }
            // Decoding all bytes at once rejoins characters split over tokens: 'Ã' and '©' give
            // 0xC3 0xA9, which is é. trim drops the space a leading 'Ġ' leaves.
            return String(bytes.toByteArray(), Charsets.UTF_8).trim()
        }

        /** Log-mel features of the first [count] samples, padded to 30 s: [N_MELS] rows of [N_FRAMES]. */
        internal fun logMelSpectrogram(samples: FloatArray, count: Int): FloatArray {
            // Frames are centred on each hop, with the signal reflected at both ends.
            val half = N_FFT / 2
            val audio = FloatArray(N_SAMPLES + N_FFT)
            samples.copyInto(audio, half, 0, min(count, N_SAMPLES))
            // Mirrors without repeating the edge sample, so audio[199] = audio[201] and so on. The
            // tail mirrors the zero-padded 30 s buffer, not the last recorded sample.
            for (i in 1..half) {
                audio[half - i] = audio[half + i]
                audio[half + N_SAMPLES - 1 + i] = audio[half + N_SAMPLES - 1 - i]
            }
            val cosines = FloatArray(N_FFT) { cos(2 * PI * it / N_FFT).toFloat() }
            val window = FloatArray(N_FFT) { 0.5f - 0.5f * cosines[it] }
            val sines = FloatArray(N_FFT) { sin(2 * PI * it / N_FFT).toFloat() }
            val filters = melFilters()

            val mel = FloatArray(N_MELS * N_FRAMES)
            val frame = FloatArray(N_FFT)
            val power = FloatArray(N_FREQS)
            for (f in 0 until N_FRAMES) {
                for (i in 0 until N_FFT) frame[i] = audio[f * HOP + i] * window[i]
                for (k in 0 until N_FREQS) {
                    var re = 0f
                    var im = 0f
                    var j = 0 // k * i modulo N_FFT
                    for (i in 0 until N_FFT) {
                        re += frame[i] * cosines[j]
                        im -= frame[i] * sines[j]
                        j = (j + k) % N_FFT
                    }
                    power[k] = re * re + im * im
                }
                for (m in 0 until N_MELS) {
                    var sum = 0f
                    for (k in 0 until N_FREQS) sum += filters[m * N_FREQS + k] * power[k]
                    mel[m * N_FRAMES + f] = log10(max(sum, 1e-10f))
                }
            }
            // Keeps 8 decades (80 dB) below the loudest value, then maps x to (x + 4) / 4: with a
            // maximum of 0 the results span -1 to 1.
            val floor = mel.max() - 8f
            for (i in mel.indices) mel[i] = (max(mel[i], floor) + 4f) / 4f
            return mel
        }

        /** Triangular filters, equal in area, on the Slaney mel scale from 0 to 8 kHz. */
        private fun melFilters(): FloatArray {
            val step = ln(6.4) / 27
            fun toMel(hz: Double) = if (hz < 1000) hz * 3 / 200 else 15 + ln(hz / 1000) / step
            fun toHz(mel: Double) = if (mel < 15) mel * 200 / 3 else 1000 * exp((mel - 15) * step)
            val top = toMel(SAMPLE_RATE / 2.0)
            // The 82 edges are evenly spaced in mel from 0 to toMel(8000) ≈ 45.25, about 0.559 mel
            // apart. Filter m peaks at edges[m + 1], so filter 11 peaks at 6.70 mel ≈ 447 Hz.
            val edges = DoubleArray(N_MELS + 2) { toHz(top * it / (N_MELS + 1)) }
            val filters = FloatArray(N_MELS * N_FREQS)
            for (m in 0 until N_MELS) for (k in 0 until N_FREQS) {
                val hz = k.toDouble() * SAMPLE_RATE / N_FFT
                val rising = (hz - edges[m]) / (edges[m + 1] - edges[m])
                val falling = (edges[m + 2] - hz) / (edges[m + 2] - edges[m + 1])
                // Bin k lies at k × 40 Hz; a peak height of 2 / width gives every triangle an area
                // of 1.
                filters[m * N_FREQS + k] = (max(0.0, min(rising, falling)) * 2 / (edges[m + 2] - edges[m])).toFloat()
            }
            return filters
        }
    }
}
