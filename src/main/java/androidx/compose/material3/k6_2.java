/*
 * Builds one composable callback per static field at class load: each field is made by passing
 * y_2.c a group key, false, and the X instance of a companion k6_2$ class. The results are exposed
 * through one-letter getters on the instance a_5. IntPairCallback fields take a composer and a
 * changed mask, while TripleCallback fields also take an e7_2 value first. Getters A() to D()
 * return the fields built from the classes suffixed a0 to d0, and most lower-case getters return
 * the field built from the class with their own letter; for example, b() returns j_4, built from
 * k6_2$b. Because the callback fields are not final, reassigning one changes what its getter
 * returns.
 */
package androidx.compose.material3;

import androidx.compose.foundation.layout.e7_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.y_2;

import functions.IntPairCallback;
import functions.TripleCallback;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

// Shared composable lambda instances, each registered under its own group key.
public final class k6_2 {
    /**
     * The getters are instance methods, so callers go through this object. It carries no state,
     * since every getter reads a static field.
     */
    @NotNull
    public static final k6_2 a_5 = new k6_2();
    /**
     * Key -944449303 equals the key k6_2$t sends to t0_2.R, and most other fields pair with their
     * class the same way. Editing a key here therefore means editing the matching literal in that
     * class's body.
     */
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> b_4 = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(-944449303, false, k6_2$t.X);
    /**
     * TripleCallback fields hold bodies such as k6_2$d0, which test the changed mask against 17
     * and 16 rather than 3 and 2.
     */
    @NotNull
    public static TripleCallback<e7_2, Composer, Integer, Unit> c_4 = (TripleCallback<e7_2, Composer, Integer, Unit>) (TripleCallback) y_2.c(917296843, false, k6_2$d0.X);
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> d_4 = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(657782987, false, k6_2$c0.X);
    @NotNull
    public static TripleCallback<e7_2, Composer, Integer, Unit> e_4 = (TripleCallback<e7_2, Composer, Integer, Unit>) (TripleCallback) y_2.c(-1270442071, false, k6_2$d.X);
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> f_4 = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(1866429650, false, k6_2$y.X);
    @NotNull
    public static TripleCallback<e7_2, Composer, Integer, Unit> g_4 = (TripleCallback<e7_2, Composer, Integer, Unit>) (TripleCallback) y_2.c(-541682128, false, k6_2$n.X);
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> h_4 = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(575301698, false, k6_2$b0.X);
    @NotNull
    public static TripleCallback<e7_2, Composer, Integer, Unit> i_4 = (TripleCallback<e7_2, Composer, Integer, Unit>) (TripleCallback) y_2.c(-643931612, false, k6_2$o.X);
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> j_4 = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(-1168245838, false, k6_2$b.X);
    @NotNull
    public static TripleCallback<e7_2, Composer, Integer, Unit> k_3 = (TripleCallback<e7_2, Composer, Integer, Unit>) (TripleCallback) y_2.c(-1401945836, false, k6_2$f.X);
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> l_4 = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(1152131198, false, k6_2$v.X);
    @NotNull
    public static TripleCallback<e7_2, Composer, Integer, Unit> m_3 = (TripleCallback<e7_2, Composer, Integer, Unit>) (TripleCallback) y_2.c(-1707954976, false, k6_2$g.X);
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> n_3 = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(-229000834, false, k6_2$l.X);
    @NotNull
    public static TripleCallback<e7_2, Composer, Integer, Unit> o_3 = (TripleCallback<e7_2, Composer, Integer, Unit>) (TripleCallback) y_2.c(-1276513184, false, k6_2$contract.X);
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> p_3 = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(-185842620, false, k6_2$i.X);
    /**
     * q_3 is returned by u(), not by q(), which returns t_3.
     */
    @NotNull
    public static TripleCallback<e7_2, Composer, Integer, Unit> q_3 = (TripleCallback<e7_2, Composer, Integer, Unit>) (TripleCallback) y_2.c(1113419554, false, k6_2$u.X);
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> r_3 = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(-790317886, false, k6_2$s.X);
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> s_3 = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(-1926007989, false, k6_2$j.X);
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> t_3 = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(-699106370, false, k6_2$q.X);
    @NotNull
    public static TripleCallback<e7_2, Composer, Integer, Unit> u_3 = (TripleCallback<e7_2, Composer, Integer, Unit>) (TripleCallback) y_2.c(1702484764, false, k6_2$w.X);
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> v_3 = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(-1230986050, false, k6_2$c.X);
    @NotNull
    public static TripleCallback<e7_2, Composer, Integer, Unit> w_3 = (TripleCallback<e7_2, Composer, Integer, Unit>) (TripleCallback) y_2.c(1921811868, false, k6_2$z.X);
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> x_3 = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(-780193532, false, k6_2$r.X);
    @NotNull
    public static TripleCallback<e7_2, Composer, Integer, Unit> y_3 = (TripleCallback<e7_2, Composer, Integer, Unit>) (TripleCallback) y_2.c(-1846660506, false, k6_2$h.X);
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> z_3 = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(-661145402, false, k6_2$p.X);
    /**
     * Field A is returned by the lower-case a(); the upper-case A() returns E.
     */
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> A = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(-1113422563, false, k6_2$a.X);
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> B = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(1767216677, false, k6_2$x.X);
    /**
     * Field C is read by m(), not by C(), which returns d_4.
     */
    @NotNull
    public static TripleCallback<e7_2, Composer, Integer, Unit> C = (TripleCallback<e7_2, Composer, Integer, Unit>) (TripleCallback) y_2.c(-470693625, false, k6_2$m.X);
    /**
     * Field D, built from k6_2$k, is returned by k(); D() returns c_4.
     */
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> D = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(-2101264077, false, k6_2$k.X);
    /**
     * E is registered with k6_2$a0 and is the value behind A().
     */
    @NotNull
    public static IntPairCallback<Composer, Integer, Unit> E = (IntPairCallback<Composer, Integer, Unit>) (IntPairCallback) y_2.c(37575796, false, k6_2$a0.X);

    /**
     * Reads E rather than a field named A; the same offset holds for B() to D().
     */
    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> A() {
        return E;
    }

    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> B() {
        return h_4;
    }

    /**
     * Returns d_4, built from k6_2$c0 with key 657782987.
     */
    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> C() {
        return d_4;
    }

    /**
     * The only upper-case getter with the row-scope type, because k6_2$d0 takes an e7_2 argument.
     */
    @NotNull
    public final TripleCallback<e7_2, Composer, Integer, Unit> D() {
        return c_4;
    }

    /**
     * Returns field A, key -1113422563, whose body is in k6_2$a.
     */
    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> a() {
        return A;
    }

    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> b() {
        return j_4;
    }

    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> c() {
        return v_3;
    }

    /**
     * Returns e_4, the row-scope callback from k6_2$d, unlike D(), which returns c_4.
     */
    @NotNull
    public final TripleCallback<e7_2, Composer, Integer, Unit> d() {
        return e_4;
    }

    @NotNull
    public final TripleCallback<e7_2, Composer, Integer, Unit> e() {
        return o_3;
    }

    @NotNull
    public final TripleCallback<e7_2, Composer, Integer, Unit> f() {
        return k_3;
    }

    @NotNull
    public final TripleCallback<e7_2, Composer, Integer, Unit> g() {
        return m_3;
    }

    @NotNull
    public final TripleCallback<e7_2, Composer, Integer, Unit> h() {
        return y_3;
    }

    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> i() {
        return p_3;
    }

    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> j() {
        return s_3;
    }

    /**
     * k() returns the upper-case field D, built from k6_2$k with key -2101264077.
     */
    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> k() {
        return D;
    }

    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> l() {
        return n_3;
    }

    /**
     * m() returns field C, key -470693625, built from k6_2$m.
     */
    @NotNull
    public final TripleCallback<e7_2, Composer, Integer, Unit> m() {
        return C;
    }

    /**
     * Returns g_4, a row-scope callback built from k6_2$n.
     */
    @NotNull
    public final TripleCallback<e7_2, Composer, Integer, Unit> n() {
        return g_4;
    }

    @NotNull
    public final TripleCallback<e7_2, Composer, Integer, Unit> o() {
        return i_4;
    }

    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> p() {
        return z_3;
    }

    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> q() {
        return t_3;
    }

    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> r() {
        return x_3;
    }

    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> s() {
        return r_3;
    }

    /**
     * t() returns b_4, the first callback field initialised, with key -944449303.
     */
    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> t() {
        return b_4;
    }

    @NotNull
    public final TripleCallback<e7_2, Composer, Integer, Unit> u() {
        return q_3;
    }

    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> v() {
        return l_4;
    }

    @NotNull
    public final TripleCallback<e7_2, Composer, Integer, Unit> w() {
        return u_3;
    }

    /**
     * x() returns field B, key 1767216677, built from k6_2$x.
     */
    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> x() {
        return B;
    }

    /**
     * Returns f_4, key 1866429650, built from k6_2$y.
     */
    @NotNull
    public final IntPairCallback<Composer, Integer, Unit> y() {
        return f_4;
    }

    /**
     * The last getter; it returns w_3, the row-scope callback built from k6_2$z with key
     * 1921811868.
     */
    @NotNull
    public final TripleCallback<e7_2, Composer, Integer, Unit> z() {
        return w_3;
    }
}
