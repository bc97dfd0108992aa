package org.rendavik.voiceinput.ml;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.support.metadata.MetadataExtractor;
import org.tensorflow.lite.support.model.Model;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

/**
 * Tensorflow lite compiled model
 */
@SuppressWarnings("unused")
public final class TinyEnEncoderXatn {
  private final Model model;

  private TinyEnEncoderXatn(Context context, Model.Options options) throws IOException {
    model = Model.createModel(context, "tiny-en-encoder-xatn.tflite", options);

    // Reads the model metadata; the result is not used.
    new MetadataExtractor(model.getData());
  }

  /**
   * Creates the model instance with default options.
   */
  public static TinyEnEncoderXatn newInstance(Context context) throws IOException {
    return new TinyEnEncoderXatn(context, new Model.Options.Builder().build());
  }

  /**
   * Creates the model instance with the options specified.
   */
  public static TinyEnEncoderXatn newInstance(Context context, Model.Options options)
          throws IOException {
    return new TinyEnEncoderXatn(context, options);
  }

  /**
   * Runs the model on the input buffer and returns its output.
   */
  public Outputs process(TensorBuffer inputFeatures) {

    // Output buffers are new on every call, so earlier results stay intact.
    Outputs outputs = new Outputs(model);

    // The single input goes at index 0, and its buffer must hold the shape and type the model
    // expects for that tensor.
    model.run(new Object[] { inputFeatures.getBuffer() }, outputs.getBuffer());

    return outputs;
  }

  /** Releases model resources. */
  public void close() {
    model.close();
  }

  /** Output results holder for {@link TinyEnEncoderXatn}' process method. */
  @SuppressWarnings("unused")
  public class Outputs {
    private TensorBuffer outputFeature0;

    private Outputs(Model model) {
      // The size is fixed from the model's first output tensor, which is read as FLOAT32.
      outputFeature0 = TensorBuffer.createFixedSize(model.getOutputTensorShape(0), DataType.FLOAT32);
    }

    public TensorBuffer getOutputFeature0AsTensorBuffer() {
      return outputFeature0;
    }

    private Map<Integer, Object> getBuffer() {
      Map<Integer, Object> out = new HashMap<>();
      // Key 0 makes the run write output tensor 0 into this buffer.
      out.put(0, outputFeature0.getBuffer());

      return out;
    }
  }
}
