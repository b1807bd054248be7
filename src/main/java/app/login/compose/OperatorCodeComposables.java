package app.login.compose;

import app.resources2.PositionIds;
import app.resources2.ResourceIdsPrimary2;

import h1.c_2;

import jj.d0_2;

import xj.p_2;

import z0.l_2;
import z0.o_2;

public final class OperatorCodeComposables {
    public static final OperatorCodeComposables instance = new OperatorCodeComposables();
    /**
     * This key must stay equal to the one passed to o_2.Q in Lambda1, -53435738.
     */
    public static p_2 lambda1 = c_2.b(-53435738, false, Lambda1.instance);
    /**
     * This key must stay equal to the one passed to o_2.Q in Lambda2, -1472759769.
     */
    public static p_2 lambda2 = c_2.b(-1472759769, false, Lambda2.instance);

    public final p_2 getLambda1() {
        return lambda1;
    }

    public final p_2 getLambda2() {
        return lambda2;
    }

    public static final class Lambda1 implements p_2 {
        public static final Lambda1 instance;

        public final void content(l_2 composer, int i) {
            // Skip when nothing changed and the composer allows skipping
            if ((i & 3) != 2 || !composer.u()) {
                // o_2.Q here and o_2.P below are both guarded by o_2.H(), so keep them paired.
                if (o_2.H()) {
                    o_2.Q(-53435738, i, -1, "galsatia.pgs.com.galsatia.features.login.operatorcode.ComposableSingletons$OperatorCodeScreenKt.lambda-1.<anonymous> (OperatorCodeScreen.kt:128)");
                }
                OperatorCodeScreenKt.LoginText(
                        ResourceIdsPrimary2.firstItemTitle,
                        ResourceIdsPrimary2.firstItemText,
                        PositionIds.firstItem,
                        composer,
                        0);
                if (o_2.H()) {
                    o_2.P();
                }
            } else {
                composer.z();
            }
        }

        public Object invoke(Object p1, Object p2) {
            content((l_2) p1, ((Number) p2).intValue());
            // Always returns d0_2.a, whatever content did.
            return d0_2.a;
        }

        static {
            // A single shared instance, created when the class loads.
            Lambda1 lambda1 = new Lambda1();
            instance = lambda1;
        }
    }

    public static final class Lambda2 implements p_2 {
        public static final Lambda2 instance;

        public final void content(l_2 composer, int i) {
            // Skip when nothing changed and the composer allows skipping
            if ((i & 3) != 2 || !composer.u()) {
                if (o_2.H()) {
                    o_2.Q(-1472759769, i, -1, "galsatia.pgs.com.galsatia.features.login.operatorcode.ComposableSingletons$OperatorCodeScreenKt.lambda-2.<anonymous> (OperatorCodeScreen.kt:134)");
                }
                // The same as Lambda1, but with the second item's resource and position ids.
                OperatorCodeScreenKt.LoginText(
                        ResourceIdsPrimary2.secondItemTitle,
                        ResourceIdsPrimary2.secondItemText,
                        PositionIds.secondItem,
                        composer,
                        0);
                if (o_2.H()) {
                    o_2.P();
                }
            } else {
                composer.z();
            }
        }

        public Object invoke(Object p1, Object p2) {
            content((l_2) p1, ((Number) p2).intValue());
            return d0_2.a;
        }

        static {
            Lambda2 lambda2 = new Lambda2();
            instance = lambda2;
        }
    }
}
