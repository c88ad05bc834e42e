/*
 * Assembles a use-case configuration bundle and stamps it with a target class and name. Kind
 * chooses the class: 2 selects PreviewUseCase and every other kind selects CaptureUseCase. The
 * public bundle constructor always stamps, and the int-only constructor stamps only for kinds 1
 * and 2. create() starts an unstamped kind-0 builder and feeds it through a ResultSink. b() and
 * buildConfig() each wrap y0_2.j of the bundle in a result object.
 */
package camera;

import androidx.camera.core.impl.f0_2;
import androidx.camera.core.impl.m0_2;
import androidx.camera.core.impl.n0_2;
import androidx.camera.core.impl.r1_2;
import androidx.camera.core.impl.s1_2;
import androidx.camera.core.impl.w0_2;
import androidx.camera.core.impl.y0_2;

import java.util.UUID;

import camera2.ResultSink;

import holder.KindedValue;

import target.TargetOptions;

import usecase.CaptureUseCase;
import usecase.ConfigSource;
import usecase.PreviewUseCase;

public final class ConfigBuilder implements ConfigSource, r1_2 {
    public final w0_2 config;
    /**
     * Not final: changing kind later alters which object b() returns, but the target stamped at
     * construction stays as it was.
     */
    public int kind;

    public /* synthetic */ ConfigBuilder(w0_2 mutableOptionsBundle, int kind) {
        this(mutableOptionsBundle, kind, true);
    }

    // When applyTarget is false the bundle is kept as given, without a target class or name.
    private ConfigBuilder(w0_2 mutableOptionsBundle, int kind, boolean applyTarget) {
        this.kind = kind;
        this.config = mutableOptionsBundle;
        if (!applyTarget) {
            return;
        }
        // Any kind other than 2, including 0 and 1, takes this CaptureUseCase branch.
        if (kind != 2) {
            Object targetClass = null;
            // A lookup that throws IllegalArgumentException counts as no target class set.
            try {
                targetClass = mutableOptionsBundle.c(TargetOptions.TARGET_CLASS);
            } catch (IllegalArgumentException e) {
            }
            Class cls = (Class) targetClass;
            // A preset class equal to CaptureUseCase passes; any other class aborts construction
            // with an IllegalArgumentException naming that class.
            if (cls != null && !cls.equals(CaptureUseCase.class)) {
                StringBuilder message = new StringBuilder();
                message.append("Invalid target class configuration for ");
                message.append(this);
                message.append(": ");
                message.append(cls);
                throw new IllegalArgumentException(message.toString());
            }
            this.config.r(TargetOptions.TARGET_CLASS, CaptureUseCase.class);
            y0_2 options = this.config;
            Object valueIfExists = null;
            try {
                valueIfExists = options.c(TargetOptions.TARGET_NAME);
            } catch (IllegalArgumentException e) {
            }
            // A caller-supplied name is kept; otherwise each construction gets a fresh name made
            // of CaptureUseCase's canonical name, a hyphen and a random UUID.
            if (valueIfExists == null) {
                StringBuilder targetName = new StringBuilder();
                targetName.append(CaptureUseCase.class.getCanonicalName());
                targetName.append("-");
                targetName.append(UUID.randomUUID());
                this.config.r(TargetOptions.TARGET_NAME, targetName.toString());
            }
            return;
        }
        Object targetClass = null;
        try {
            targetClass = mutableOptionsBundle.c(TargetOptions.TARGET_CLASS);
        } catch (IllegalArgumentException e) {
        }
        Class cls = (Class) targetClass;
        if (cls != null && !cls.equals(PreviewUseCase.class)) {
            StringBuilder message = new StringBuilder();
            message.append("Invalid target class configuration for ");
            message.append(this);
            message.append(": ");
            message.append(cls);
            throw new IllegalArgumentException(message.toString());
        }
        this.config.r(TargetOptions.TARGET_CLASS, PreviewUseCase.class);
        y0_2 options = this.config;
        Object valueIfExists = null;
        try {
            valueIfExists = options.c(TargetOptions.TARGET_NAME);
        } catch (IllegalArgumentException e) {
        }
        if (valueIfExists == null) {
            StringBuilder targetName = new StringBuilder();
            targetName.append(PreviewUseCase.class.getCanonicalName());
            targetName.append("-");
            targetName.append(UUID.randomUUID());
            this.config.r(TargetOptions.TARGET_NAME, targetName.toString());
        }
    }

    public ConfigBuilder(int kind) {
        // Example: kind 0 gives an empty, unstamped bundle, kind 1 gives a CaptureUseCase target
        // and kind 2 gives a PreviewUseCase target.
        this(w0_2.m(), kind, kind == 1 || kind == 2);
    }

    public static ConfigBuilder create(f0_2 useCaseConfig) {
        ConfigBuilder builder = new ConfigBuilder(0);
        // The sink is built from both the new builder and the source config, and the builder is
        // returned right after the call to f.
        useCaseConfig.f(new ResultSink(builder, 2, useCaseConfig));
        return builder;
    }

    @Override
    public final w0_2 a() {
        return this.config;
    }

    @Override
    public final s1_2 b() {
        int currentKind = this.kind;
        w0_2 captureConfig = this.config;
        // Only kind 1 yields an m0_2; kind 2, kind 0 and every other kind yield an n0_2.
        switch (currentKind) {
            case 1:
                return new m0_2(y0_2.j(captureConfig));
            default:
                return new n0_2(y0_2.j(captureConfig));
        }
    }

    public final KindedValue buildConfig() {
        return new KindedValue(14, y0_2.j(this.config));
    }
}
