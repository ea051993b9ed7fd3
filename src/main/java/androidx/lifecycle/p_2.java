package androidx.lifecycle;

public interface p_2 {
    s1_2 e();

    x6.d_2 f();
}
