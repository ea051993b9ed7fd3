/*
 * Kotlin one-argument callback whose kind picks how the value reaches the q0_2 target. Kinds 0, 1,
 * 4 and 6 pass it to k. Kinds 2, 3, 5 and any other kind pass it to i. Each kind first casts the
 * value to the type it expects, and every kind returns Unit.
 */
package app.tasks;

import androidx.lifecycle.q0_2;

import com.calvodex.pam360.core.model.NetworkState;
import com.calvodex.pam360.core.model.response.PasswordRequest;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.paging2.AppUtilsKt;
import app.paging2.Paging;

public final class DeleteEngagementsBlock implements Function1 {
  public final int kind;
  public final q0_2 target;

  public DeleteEngagementsBlock(q0_2 target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object invoke(Object value) {
    switch (this.kind) {
      case 0:
        this.target.k((NetworkState) value);
        return Unit.INSTANCE;
      case 1:
        this.target.k(value);
        return Unit.INSTANCE;
      case 2:
      case 3:
        this.target.i((Paging) value);
        return Unit.INSTANCE;
      case 4:
        this.target.k((NetworkState) value);
        return Unit.INSTANCE;
      case 5:
        this.target.i((Boolean) value);
        return Unit.INSTANCE;
      case 6:
        List requests = (List) value;
        ArrayList filtered;
        // Keeps, in order, the requests whose status is not approved. A null list stays null
        // instead of becoming an empty list.
        if (requests != null) {
          filtered = new ArrayList();
          for (Object item : requests) {
            PasswordRequest request = (PasswordRequest) item;
            if (!AppUtilsKt.isRequestApproved(request.getStatusInfo())) {
              filtered.add(item);
            }
          }
        } else {
          filtered = null;
        }

        this.target.k(filtered);
        return Unit.INSTANCE;
      default:
        this.target.i((NetworkState) value);
        return Unit.INSTANCE;
    }
  }
}
