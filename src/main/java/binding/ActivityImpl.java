package binding;

import android.util.SparseIntArray;
import android.view.View;
import app.databinding.AvatarMessageBinding;
import com.calvodex.pmp.R;
import com.google.android.material.button.MaterialButton;
import databinding.ActivityExceptionBinding;

/** Binding implementation of layout/activity_exception: the empty-view include at index 1, the buttons at 6 to 8. */
public final class ActivityImpl extends ActivityExceptionBinding {

  public static final m0.b_2 includes = new m0.b_2(9);

  public static final SparseIntArray viewsWithIds = null;

  public final AvatarMessageBinding includedLayout;

  public long dirtyFlags;

  static {
    includes.a0(0, new String[]{"layout_empty_view"}, new int[]{1}, new int[]{R.layout.layout_empty_view});
  }

  public ActivityImpl(Object bindingComponent, View root, AvatarMessageBinding exceptionLayout,
      MaterialButton closeBtn, MaterialButton feedbackBtn, MaterialButton primaryActionBtn) {
    super(bindingComponent, root, 1, exceptionLayout, closeBtn, feedbackBtn, primaryActionBtn);
    includedLayout = exceptionLayout;
  }

  @Override
  public void b() {
    synchronized (this) {
      dirtyFlags = 0;
    }
    includedLayout.c();
  }

  @Override
  public boolean e() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return includedLayout.e();
  }

  @Override
  public void g() {
    synchronized (this) {
      dirtyFlags = 0x2L;
    }
    includedLayout.g();
    l();
  }

  @Override
  public boolean j(int localFieldId, Object object) {
    if (localFieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
}
