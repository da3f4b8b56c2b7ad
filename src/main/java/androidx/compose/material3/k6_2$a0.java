/*
 * Composable two-argument callback whose body is tagged for the UiComposable applier and emits no
 * content. k6_2 wraps X with key 37575796 into field E, which A() returns.
 */
package androidx.compose.material3;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.t0_2;

import functions.IntPairCallback;

import kotlin.Unit;

public final class k6_2$a0 implements IntPairCallback {
    public static final k6_2$a0 X = new k6_2$a0();

    /**
     * The mask test (i & 3) != 2 is false for i = 2 or 6 and true for i = 0 or 1; composer.z also
     * gets the low bit of i.
     */
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    public final void b(Composer composer, int i) {
        // Empty body apart from the trace markers.
        if (composer.z((i & 3) != 2, i & 1)) {
            if (t0_2.H()) {
                t0_2.R(37575796, i, -1, "androidx.compose.material3.ComposableSingletons$AppBarKt.lambda$37575796.<anonymous> (AppBar.kt:2848)");
            }
            if (t0_2.H()) {
                t0_2.Q();
                return;
            }
            return;
        }
        composer.h0();
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // A null or non-Number changed throws while unboxing.
        b((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
