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
public final class TinyEnDecoder {
  private final Model model;

  private TinyEnDecoder(Context context, Model.Options options) throws IOException {
    model = Model.createModel(context, "tiny-en-decoder.tflite", options);

    // Reads the model metadata; the result is not used.
    new MetadataExtractor(model.getData());
  }

  /**
   * Creates the model instance with default options.
   */
  public static TinyEnDecoder newInstance(Context context) throws IOException {
    return new TinyEnDecoder(context, new Model.Options.Builder().build());
  }

  /**
   * Creates the model instance with the options specified.
   */
  public static TinyEnDecoder newInstance(Context context, Model.Options options)
          throws IOException {
    return new TinyEnDecoder(context, options);
  }

  /**
   * Runs the model on the four input buffers and returns both outputs.
   */
  public Outputs process(TensorBuffer encoderHiddenStates,
                                         TensorBuffer xIds,
                                         TensorBuffer xMask,
                                         TensorBuffer maskSub) {

    // A new holder is built on every call, so outputs returned earlier are not overwritten by
    // later runs.
    Outputs outputs = new Outputs(model);

    // The array position of each buffer is its input index in the model, so this order must match
    // the model's inputs; swapping two buffers of the same shape would run without error on the
    // wrong data.
    model.run(new Object[] { encoderHiddenStates.getBuffer(), xIds.getBuffer(), xMask.getBuffer(), maskSub.getBuffer() }, outputs.getBuffer());

    return outputs;
  }

  /** Releases model resources. */
  public void close() {
    model.close();
  }

  /** Output results holder for {@link TinyEnDecoder}' process method. */
  @SuppressWarnings("unused")
  public class Outputs {
    private TensorBuffer outputFeature0;
    private TensorBuffer outputFeature1;

    private Outputs(Model model) {
      // Each buffer takes its size from the model's own output tensor, so it fits what the run
      // writes.
      outputFeature0 = TensorBuffer.createFixedSize(model.getOutputTensorShape(0), DataType.FLOAT32);
      outputFeature1 = TensorBuffer.createFixedSize(model.getOutputTensorShape(1), DataType.FLOAT32);
    }

    public TensorBuffer getOutputFeature0AsTensorBuffer() {
      return outputFeature0;
    }

    public TensorBuffer getOutputFeature1AsTensorBuffer() {
      return outputFeature1;
    }

    private Map<Integer, Object> getBuffer() {
      Map<Integer, Object> out = new HashMap<>();
      // Map keys are output tensor indices.
      out.put(0, outputFeature0.getBuffer());
      out.put(1, outputFeature1.getBuffer());

      return out;
    }
  }
}
