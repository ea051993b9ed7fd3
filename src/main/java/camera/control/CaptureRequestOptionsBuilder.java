/*
 * Builds a mutable camera option set (b1_2) and turns it into use-case configs. The mode picked at
 * construction decides the defaults: mode 1 sets target class t_2; modes 2 to 4, or any mode given
 * with an existing set, go through applyUseCaseDefaults for capture type, target class and target
 * name; other modes leave the set empty. Each default fills only an absent value, and a target
 * class already set to a different class raises IllegalArgumentException. setCaptureRequestOption
 * adds camera2 keys, and createUseCaseConfig or buildCaptureConfig wrap the options through
 * g1_2.a.
 */
package camera.control;

import android.hardware.camera2.CaptureRequest;

import camera.control.e_2;

import camera.core.e0_2;
import camera.core.p0_2;
import camera.core.t_2;
import camera.core.w_2;

import f0.CaptureType;
import f0.OptionPriority;
import f0.a1_2;
import f0.b1_2;
import f0.d2_2;
import f0.g1_2;
import f0.h1_2;
import f0.j0_2;
import f0.r0_2;
import f0.s0_2;
import f0.u0;

import j0.k;

import java.util.UUID;

public final class CaptureRequestOptionsBuilder implements w_2 {
    public int mode;
    public final b1_2 config;

    /**
     * Makes an empty mode-0 builder and passes it, together with source, to an e_2 given to
     * source.k; the builder is returned right after that call. Its a() throws for mode 0.
     */
    public static CaptureRequestOptionsBuilder create(j0_2 source) {
        CaptureRequestOptionsBuilder companion = new CaptureRequestOptionsBuilder(0);
        source.k(new e_2(0, companion, source));
        return companion;
    }

    /**
     * Mode 1 sets a t_2 target; modes 2, 3 and 4 apply use-case defaults; 5, 6 and any other value
     * leave the new set empty.
     */
    public CaptureRequestOptionsBuilder(int kind) {
        this.mode = kind;
        switch (kind) {
            case 1:
                b1_2 config = b1_2.c();
                this.config = config;
                f0.c_2 option = k.P;
                Object obj = null;
                Object cls = null;
                try {
                    // config.h throws IllegalArgumentException for an absent option, so the catch
                    // treats absence as null.
                    cls = config.h(option);
                } catch (IllegalArgumentException ignored) {
                }

                Class cls2 = (Class) cls;
                // A null or t_2 target class is accepted; any other class already set ends in the
                // throw below.
                if (cls2 == null || cls2.equals(t_2.class)) {
                    config.u(k.P, t_2.class);
                    f0.c_2 option2 = k.O;
                    try {
                        obj = config.h(option2);
                    } catch (IllegalArgumentException ignored) {
                    }

                    if (obj == null) {
                        // Example name: "camera.core.t_2-" followed by a random UUID, so two
                        // builders never share a target name.
                        String format = t_2.class.getCanonicalName() + "-" + UUID.randomUUID();
                        config.u(k.O, format);
                        return;
                    }
                    return;
                }
                throw new IllegalArgumentException("Invalid target class configuration for " + CaptureRequestOptionsBuilder.this + ": " + cls2);
            case 2:
            case 3:
            case 4:
                this.config = b1_2.c();
                applyUseCaseDefaults(kind);
                return;
            case 6:
                this.config = b1_2.c();
                return;
            default:
                this.config = b1_2.c();
                return;
        }
    }

    /**
     * Applies defaults to an existing set; any kind other than 3, 4 or 5 falls to the
     * image-analysis defaults, and a conflicting target class throws.
     */
    public CaptureRequestOptionsBuilder(b1_2 config, int kind) {
        this.mode = kind;
        this.config = config;
        applyUseCaseDefaults(kind);
    }

    // Sets the capture type, target class and target name of the use case picked by kind.
    private void applyUseCaseDefaults(int kind) {
        // Mode 3 is image capture, 4 preview, 5 stream sharing, every other value image analysis;
        // each checks the target class before writing.
        switch (kind) {
            case 3:
                f0.c_2 option3 = k.P;
                Object obj2 = null;

                Object cls3 = null;
                try {
                    cls3 = this.config.h(option3);
                } catch (IllegalArgumentException ignored) {
                }

                Class cls4 = (Class) cls3;
                if (cls4 == null || cls4.equals(p0_2.class)) {
                    this.config.u(d2_2.K, CaptureType.IMAGE_CAPTURE);
                    this.config.u(k.P, p0_2.class);
                    f0.c_2 option4 = k.O;
                    try {
                        obj2 = this.config.h(option4);
                    } catch (IllegalArgumentException ignored) {
                    }

                    if (obj2 == null) {
                        String str2 = p0_2.class.getCanonicalName() + "-" + UUID.randomUUID();
                        this.config.u(k.O, str2);
                        return;
                    }
                    return;
                }
                throw new IllegalArgumentException("Invalid target class configuration for " + CaptureRequestOptionsBuilder.this + ": " + cls4);
            case 4:
                f0.c_2 option5 = k.P;
                Object obj3 = null;

                Object cls5 = null;
                try {
                    cls5 = this.config.h(option5);
                } catch (IllegalArgumentException ignored) {
                }

                Class cls6 = (Class) cls5;
                if (cls6 == null || cls6.equals(d0.b1_2.class)) {
                    this.config.u(d2_2.K, CaptureType.PREVIEW);
                    this.config.u(k.P, d0.b1_2.class);
                    f0.c_2 option6 = k.O;
                    try {
                        obj3 = this.config.h(option6);
                    } catch (IllegalArgumentException ignored) {
                    }
                    // Unlike the other cases this branch does not return after the name, so it
                    // goes on to the rotation check.
                    if (obj3 == null) {
                        String str3 = d0.b1_2.class.getCanonicalName() + "-" + UUID.randomUUID();
                        this.config.u(k.O, str3);
                    }
                    f0.c_2 option7 = u0.q;
                    // -1 stands for "absent", both as the fallback when h throws and as a stored
                    // value.
                    Object rotation = -1;
                    try {
                        rotation = this.config.h(option7);
                    } catch (IllegalArgumentException ignored) {
                    }
                    // Only an absent or -1 value is replaced with 2; any other stored value is
                    // kept.
                    if (((Integer) rotation).intValue() == -1) {
                        this.config.u(u0.q, 2);
                        return;
                    }
                    return;
                }
                throw new IllegalArgumentException("Invalid target class configuration for " + CaptureRequestOptionsBuilder.this + ": " + cls6);
            case 5:
                f0.c_2 option9 = k.P;
                Object obj4 = null;

                Object cls7 = null;
                try {
                    cls7 = this.config.h(option9);
                } catch (IllegalArgumentException ignored) {
                }

                Class cls8 = (Class) cls7;
                // Same checks as mode 3, with r0.c_2 as the target class.
                if (cls8 == null || cls8.equals(r0.c_2.class)) {
                    this.config.u(d2_2.K, CaptureType.STREAM_SHARING);
                    this.config.u(k.P, r0.c_2.class);
                    f0.c_2 option10 = k.O;
                    try {
                        obj4 = this.config.h(option10);
                    } catch (IllegalArgumentException ignored) {
                    }
                    if (obj4 == null) {
                        String str4 = r0.c_2.class.getCanonicalName() + "-" + UUID.randomUUID();
                        this.config.u(k.O, str4);
                        return;
                    }
                    return;
                }
                throw new IllegalArgumentException("Invalid target class configuration for " + CaptureRequestOptionsBuilder.this + ": " + cls8);
            default:
                f0.c_2 option11 = k.P;
                Object obj5 = null;

                Object cls9 = null;
                try {
                    cls9 = this.config.h(option11);
                } catch (IllegalArgumentException ignored) {
                }

                Class cls10 = (Class) cls9;
                // Reached for kind 2 and every unlisted kind.
                if (cls10 == null || cls10.equals(e0_2.class)) {
                    this.config.u(d2_2.K, CaptureType.IMAGE_ANALYSIS);
                    this.config.u(k.P, e0_2.class);
                    f0.c_2 option12 = k.O;
                    try {
                        obj5 = this.config.h(option12);
                    } catch (IllegalArgumentException ignored) {
                    }
                    if (obj5 == null) {
                        String str5 = e0_2.class.getCanonicalName() + "-" + UUID.randomUUID();
                        this.config.u(k.O, str5);
                        return;
                    }
                    return;
                }
                throw new IllegalArgumentException("Invalid target class configuration for " + CaptureRequestOptionsBuilder.this + ": " + cls10);
        }
    }

    public a0.a_2 buildCaptureConfig() {
        // Passes the options through g1_2.a to an a0.a_2 whose second argument is 11.
        return new a0.a_2(g1_2.a(this.config), 11);
    }

    @Override
    public a1_2 a() {
        // Only modes 2 to 5 expose their option set; every other mode throws NullPointerException
        // through throw null.
        switch (this.mode) {
            case 0:
                throw null;
            case 2:
                return config;
            case 3:
                return config;
            case 4:
                return config;
            case 5:
                return config;
            default:
                throw null;
        }
    }

    
    public d2_2 createUseCaseConfig() {
        // Mode 2 gives r0_2, 3 gives s0_2, 4 gives h1_2 and any other mode, 5 included, gives
        // r0.d_2, each built over the current options.
        switch (this.mode) {
            case 2:
                return new r0_2(g1_2.a(this.config));
            case 3:
                return new s0_2(g1_2.a(this.config));
            case 4:
                return new h1_2(g1_2.a(this.config));
            default:
                return new r0.d_2(g1_2.a(this.config));
        }
    }

    public void setCaptureRequestOption(CaptureRequest.Key key, Object obj) {
        // v.a_2.O turns the camera2 key into an option, and the value is stored with REQUIRED
        // priority.
        f0.c_2 m = v.a_2.O(key);
        this.config.o(m, OptionPriority.REQUIRED, obj);
    }
}
