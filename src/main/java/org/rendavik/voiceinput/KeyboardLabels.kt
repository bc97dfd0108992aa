/*
 * Wraps the keyboard's five fixed labels as composable lambda instances, each built once around a
 * singleton body from KeyboardLabelsLambdas. Keyboard brings this object into scope and calls the
 * labels with the current composer and 0.
 */
package org.rendavik.voiceinput

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/** Each lambda is typed as the function the lambda instance already is, so none needs a cast. */
internal object KeyboardLabels {
    /**
     * Each key must stay distinct among these instances; false creates the lambda untracked.
     */
    internal val loading: Function2<Composer, Int, Any?> = composableLambdaInstance(
        197530226,
        false,
        LoadingLabel.INSTANCE
    )

    /**
     * Takes a ColumnScope receiver, so it can only be invoked as column content.
     */
    internal val listening: Function3<ColumnScope, Composer, Int, Any?> = composableLambdaInstance(
        -1183166951,
        false,
        ListeningLabel.INSTANCE
    )

    internal val transcribing: Function3<ColumnScope, Composer, Int, Any?> = composableLambdaInstance(
        226117855,
        false,
        TranscribingLabel.INSTANCE
    )

    internal val saySomething: Function3<ColumnScope, Composer, Int, Any?> = composableLambdaInstance(
        1210538976,
        false,
        SaySomethingLabel.INSTANCE
    )

    /**
     * Like loading, done takes no ColumnScope; Keyboard calls it inside the Done Box with only the
     * composer and 0.
     */
    internal val done: Function2<Composer, Int, Any?> = composableLambdaInstance(
        1235963528,
        false,
        DoneLabel.INSTANCE
    )
}
