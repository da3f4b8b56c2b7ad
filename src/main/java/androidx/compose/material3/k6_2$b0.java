/*
 * Composable two-argument callback with an empty body. k6_2 wraps X with key 575301698 into field
 * h_4, which B() returns, and b reports the same key to t0_2.R.
 */
package androidx.compose.material3;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.t0_2;

import functions.IntPairCallback;

import kotlin.Unit;

public final class k6_2$b0 implements IntPairCallback {
    public static final k6_2$b0 X = new k6_2$b0();

    /**
     * (i & 3) != 2 gives false for i = 2 or 6 and true for i = 0 or 1; a false result from
     * composer.z leads to composer.h0.
     */
    @Composable
    public final void b(Composer composer, int i) {
        // Empty body apart from the trace markers.
        if (composer.z((i & 3) != 2, i & 1)) {
            if (t0_2.H()) {
                t0_2.R(575301698, i, -1, "androidx.compose.material3.ComposableSingletons$AppBarKt.lambda$575301698.<anonymous> (AppBar.kt:342)");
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
        // Unboxing changed throws if it is null or not a Number.
        b((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
