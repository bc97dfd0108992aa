/*
 * Test stand-in for TensorFlow Lite's native runtime, which does not load on a desktop JVM; on the
 * test class path it comes before the real class of this name. It reads the output shapes from
 * the model file and hands each run to the hook that a test sets, which plays the model's part.
 */
package org.tensorflow.lite;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.function.BiConsumer;
import org.tensorflow.lite.nnapi.NnApiDelegate;
import org.tensorflow.lite.schema.Model;
import org.tensorflow.lite.schema.SubGraph;

public final class InterpreterFactoryImpl implements InterpreterFactoryApi {
    /** Runs a model: takes its input buffers and fills the output buffers, keyed by output index. */
    public static volatile BiConsumer<Object[], Map<Integer, Object>> hook;

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    @Override
    public InterpreterApi create(ByteBuffer model, InterpreterApi.Options options) {
        SubGraph graph = Model.getRootAsModel(model.duplicate()).subgraphs(0);
        return proxy(InterpreterApi.class, (self, method, args) -> switch (method.getName()) {
            case "runForMultipleInputsOutputs" -> {
                hook.accept((Object[]) args[0], (Map) args[1]);
                yield null;
            }
            case "getOutputTensor" -> {
                org.tensorflow.lite.schema.Tensor tensor = graph.tensors(graph.outputs((int) args[0]));
                int[] shape = new int[tensor.shapeLength()];
                for (int i = 0; i < shape.length; i++) shape[i] = tensor.shape(i);
                yield proxy(Tensor.class, (t, shapeMethod, none) -> shape); // shape() is all that is asked
            }
            case "close" -> null;
            default -> throw new UnsupportedOperationException(method.getName());
        });
    }

    /**
     * Unlike the real factory, which builds an interpreter from a model file, this stub throws for
     * a File, and the two version methods below throw rather than return version strings.
     */
    @Override public InterpreterApi create(File model, InterpreterApi.Options options) { throw new UnsupportedOperationException(); }

    @Override public String runtimeVersion() { throw new UnsupportedOperationException(); }

    @Override public String schemaVersion() { throw new UnsupportedOperationException(); }

    @Override public NnApiDelegate.PrivateInterface createNnApiDelegateImpl(NnApiDelegate.Options options) { throw new UnsupportedOperationException(); }
}
