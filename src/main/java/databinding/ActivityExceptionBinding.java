package databinding;

import android.view.View;
import app.databinding.AvatarMessageBinding;
import com.google.android.material.button.MaterialButton;

/** Binding of layout/activity_exception. */
public abstract class ActivityExceptionBinding extends q5.h_2 {

  public final AvatarMessageBinding exceptionLayout;

  public final MaterialButton closeBtn;

  public final MaterialButton feedbackBtn;

  public final MaterialButton primaryActionBtn;

  protected ActivityExceptionBinding(Object component, View root, int localFieldCount,
      AvatarMessageBinding exceptionLayout, MaterialButton closeBtn, MaterialButton feedbackBtn,
      MaterialButton primaryActionBtn) {
    super(component, root, localFieldCount);
    this.exceptionLayout = exceptionLayout;
    this.closeBtn = closeBtn;
    this.feedbackBtn = feedbackBtn;
    this.primaryActionBtn = primaryActionBtn;
  }
}
