package androidx.lifecycle;

public interface p_2 {
    ViewModelProvider.Factory e();

    x6.d_2 f();
}
