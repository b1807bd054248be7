/*
 * Holds two singleton composable lambdas, each drawing one LoginText entry from a fixed title,
 * text and position resource. Each lambda is created once in a static block and wrapped once by
 * composableLambdaInstance under its own key. The getters return those same wrappers, so every
 * caller shares them. On invoke, a lambda unpacks the composer and the changed flags, skips when
 * allowed, and otherwise emits its text, with tracing when a trace is running.
 */
package app.login.compose;

import app.resources2.PositionIds;
import app.resources2.ResourceIdsPrimary2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class OperatorCodeComposables {
    public static final OperatorCodeComposables instance = new OperatorCodeComposables();
    /**
     * The key given here is the same one the lambda passes to traceEventStart, so trace events
     * match this wrapper; false marks the wrapper as not tracked.
     */
    public static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(-53435738, false, Lambda1.instance);
    public static Function2 lambda2 = ComposableLambdaKt.composableLambdaInstance(-1472759769, false, Lambda2.instance);

    public final Function2 getLambda1() {
        return lambda1;
    }

    public final Function2 getLambda2() {
        return lambda2;
    }

    public static final class Lambda1 implements Function2 {
        public static final Lambda1 instance;

        public final void content(Composer composer, int i) {
            // Skip when nothing changed and the composer allows skipping
            if ((i & 3) != 2 || !composer.getSkipping()) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-53435738, i, -1, "galsatia.pgs.com.galsatia.features.login.operatorcode.ComposableSingletons$OperatorCodeScreenKt.lambda-1.<anonymous> (OperatorCodeScreen.kt:128)");
                }
                OperatorCodeScreenKt.LoginText(
                        ResourceIdsPrimary2.firstItemTitle,
                        ResourceIdsPrimary2.firstItemText,
                        PositionIds.firstItem,
                        composer,
                        0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
        }

        public Object invoke(Object p1, Object p2) {
            // p2 is read as any Number and narrowed to int; Unit is returned because the body
            // yields no value.
            content((Composer) p1, ((Number) p2).intValue());
            return Unit.INSTANCE;
        }

        static {
            Lambda1 lambda1 = new Lambda1();
            instance = lambda1;
        }
    }

    public static final class Lambda2 implements Function2 {
        public static final Lambda2 instance;

        public final void content(Composer composer, int i) {
            // Skip when nothing changed and the composer allows skipping
            if ((i & 3) != 2 || !composer.getSkipping()) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1472759769, i, -1, "galsatia.pgs.com.galsatia.features.login.operatorcode.ComposableSingletons$OperatorCodeScreenKt.lambda-2.<anonymous> (OperatorCodeScreen.kt:134)");
                }
                OperatorCodeScreenKt.LoginText(
                        ResourceIdsPrimary2.secondItemTitle,
                        ResourceIdsPrimary2.secondItemText,
                        PositionIds.secondItem,
                        composer,
                        0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
        }

        public Object invoke(Object p1, Object p2) {
            content((Composer) p1, ((Number) p2).intValue());
            return Unit.INSTANCE;
        }

        static {
            Lambda2 lambda2 = new Lambda2();
            instance = lambda2;
        }
    }
}
