/*
 * Composable row-scope callback that draws nothing. k6_2 wraps X with key -1846660506 into field
 * y_3, which h() returns, and b passes that key to t0_2.R.
 */
package androidx.compose.material3;

import androidx.compose.foundation.layout.e7_2;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.t0_2;

import functions.TripleCallback;

import kotlin.Unit;

public final class k6_2$h implements TripleCallback {
    public static final k6_2$h X = new k6_2$h();

    @Override
    public Object invoke(Object rowScope, Object composer, Object changed) {
        // Each cast throws on a wrong type, and so does a null changed.
        b((e7_2) rowScope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    /**
     * rowScope is never read. (i & 17) != 16 gives false for i = 16 and true for i = 0 or 17; a
     * false result from composer.z leads to composer.h0.
     */
    @Composable
    public final void b(e7_2 rowScope, Composer composer, int i) {
        // Empty body apart from the trace markers.
        if (composer.z((i & 17) != 16, i & 1)) {
            if (t0_2.H()) {
                t0_2.R(-1846660506, i, -1, "androidx.compose.material3.ComposableSingletons$AppBarKt.lambda$-1846660506.<anonymous> (AppBar.kt:845)");
            }
            if (t0_2.H()) {
                t0_2.Q();
                return;
            }
            return;
        }
        composer.h0();
    }
}
