package org.rendavik.voiceinput;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/*
 * The bodies of the composable lambdas that ComposableSingletons$VoiceInputMethodServiceKt wraps,
 * in the form the Compose compiler gives them: each is handed the composer and shows one label.
 */

final class ComposableSingletons$VoiceInputMethodServiceKt$1 implements Function2<Composer, Integer, Unit> {
    static final Object INSTANCE = new ComposableSingletons$VoiceInputMethodServiceKt$1();

    public Unit invoke(Composer composer, Integer changed) {
        VoiceInputMethodServiceKt.Label("Loading\u2026", composer, 0);
        return Unit.INSTANCE;
    }
}

final class ComposableSingletons$VoiceInputMethodServiceKt$2 implements Function3<ColumnScope, Composer, Integer, Unit> {
    static final Object INSTANCE = new ComposableSingletons$VoiceInputMethodServiceKt$2();

    public Unit invoke(ColumnScope scope, Composer composer, Integer changed) {
        VoiceInputMethodServiceKt.Label("Listening\u2026", composer, 0);
        return Unit.INSTANCE;
    }
}

final class ComposableSingletons$VoiceInputMethodServiceKt$3 implements Function3<ColumnScope, Composer, Integer, Unit> {
    static final Object INSTANCE = new ComposableSingletons$VoiceInputMethodServiceKt$3();

    public Unit invoke(ColumnScope scope, Composer composer, Integer changed) {
        VoiceInputMethodServiceKt.Label("Transcribing\u2026", composer, 0);
        return Unit.INSTANCE;
    }
}

final class ComposableSingletons$VoiceInputMethodServiceKt$4 implements Function3<ColumnScope, Composer, Integer, Unit> {
    static final Object INSTANCE = new ComposableSingletons$VoiceInputMethodServiceKt$4();

    public Unit invoke(ColumnScope scope, Composer composer, Integer changed) {
        VoiceInputMethodServiceKt.Label("Say something", composer, 0);
        return Unit.INSTANCE;
    }
}

final class ComposableSingletons$VoiceInputMethodServiceKt$5 implements Function2<Composer, Integer, Unit> {
    static final Object INSTANCE = new ComposableSingletons$VoiceInputMethodServiceKt$5();

    public Unit invoke(Composer composer, Integer changed) {
        VoiceInputMethodServiceKt.Label("Done", composer, 0);
        return Unit.INSTANCE;
    }
}
