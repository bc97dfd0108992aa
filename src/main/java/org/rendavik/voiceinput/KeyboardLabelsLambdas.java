/*
 * Each body ignores its changed argument, and the three-argument ones also ignore their
 * ColumnScope. Every body calls Label with a fixed string and a changed mask of 0. The step labels
 * end in the single ellipsis character U+2026, not three dots, and the service test's expected
 * texts match that.
 */
package org.rendavik.voiceinput;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/*
 * The bodies of the composable lambdas that KeyboardLabels wraps, in the form the Compose
 * compiler gives them: each is handed the composer and shows one label.
 */

final class LoadingLabel implements Function2<Composer, Integer, Unit> {
    /**
     * Typed Object because composableLambdaInstance takes its block as Any; one shared instance
     * serves every composition, since the body holds no state.
     */
    static final Object INSTANCE = new LoadingLabel();

    public Unit invoke(Composer composer, Integer changed) {
        VoiceInputMethodServiceKt.Label("Loading\u2026", composer, 0);
        return Unit.INSTANCE;
    }
}

final class ListeningLabel implements Function3<ColumnScope, Composer, Integer, Unit> {
    static final Object INSTANCE = new ListeningLabel();

    public Unit invoke(ColumnScope scope, Composer composer, Integer changed) {
        VoiceInputMethodServiceKt.Label("Listening\u2026", composer, 0);
        return Unit.INSTANCE;
    }
}

final class TranscribingLabel implements Function3<ColumnScope, Composer, Integer, Unit> {
    static final Object INSTANCE = new TranscribingLabel();

    public Unit invoke(ColumnScope scope, Composer composer, Integer changed) {
        VoiceInputMethodServiceKt.Label("Transcribing\u2026", composer, 0);
        return Unit.INSTANCE;
    }
}

final class SaySomethingLabel implements Function3<ColumnScope, Composer, Integer, Unit> {
    static final Object INSTANCE = new SaySomethingLabel();

    public Unit invoke(ColumnScope scope, Composer composer, Integer changed) {
        // Shown only until the first chunk above the talking level; it has no ellipsis, and the
        // service test matches this exact text.
        VoiceInputMethodServiceKt.Label("Say something", composer, 0);
        return Unit.INSTANCE;
    }
}

final class DoneLabel implements Function2<Composer, Integer, Unit> {
    static final Object INSTANCE = new DoneLabel();

    public Unit invoke(Composer composer, Integer changed) {
        VoiceInputMethodServiceKt.Label("Done", composer, 0);
        return Unit.INSTANCE;
    }
}
