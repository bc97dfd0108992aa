package org.rendavik.voiceinput

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/** Each lambda is typed as the function the lambda instance already is, so none needs a cast. */
internal object `ComposableSingletons$VoiceInputMethodServiceKt` {
    /**
     * Each key must stay distinct among these instances; false creates the lambda untracked.
     */
    internal val lambda_1: Function2<Composer, Int, Any?> = composableLambdaInstance(
        197530226,
        false,
        `ComposableSingletons$VoiceInputMethodServiceKt$1`.INSTANCE
    )

    /**
     * Takes a ColumnScope receiver, so it can only be invoked as column content.
     */
    internal val lambda_2: Function3<ColumnScope, Composer, Int, Any?> = composableLambdaInstance(
        -1183166951,
        false,
        `ComposableSingletons$VoiceInputMethodServiceKt$2`.INSTANCE
    )

    internal val lambda_3: Function3<ColumnScope, Composer, Int, Any?> = composableLambdaInstance(
        226117855,
        false,
        `ComposableSingletons$VoiceInputMethodServiceKt$3`.INSTANCE
    )

    internal val lambda_4: Function3<ColumnScope, Composer, Int, Any?> = composableLambdaInstance(
        1210538976,
        false,
        `ComposableSingletons$VoiceInputMethodServiceKt$4`.INSTANCE
    )

    internal val lambda_5: Function2<Composer, Int, Any?> = composableLambdaInstance(
        1235963528,
        false,
        `ComposableSingletons$VoiceInputMethodServiceKt$5`.INSTANCE
    )
}
