/*
 * Binds the views of the activity_test_ota layout to typed final fields. The inflate overloads
 * build the view tree and pass its root to bind, which looks up each required child by id and
 * hands them all to the private constructor. If any lookup fails, no binding is made and the
 * exception names the first missing id in lookup order.
 */
package unnamed;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.aldazo.vadiutor.R;

public final class ActivityTestOtaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnChooseFile;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnPrepare;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnStartOta;

  @NonNull
  public final Button btnTransfer;

  @NonNull
  public final EditText editMtu;

  @NonNull
  public final EditText editPower;

  @NonNull
  public final EditText editTime;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvLog;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private ActivityTestOtaBinding(@NonNull LinearLayout rootView, @NonNull Button btnChooseFile,
      @NonNull Button btnClear, @NonNull Button btnConfirm, @NonNull Button btnPrepare,
      @NonNull Button btnReset, @NonNull Button btnStartOta, @NonNull Button btnTransfer,
      @NonNull EditText editMtu, @NonNull EditText editPower, @NonNull EditText editTime,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvLog) {
    this.rootView = rootView;
    this.btnChooseFile = btnChooseFile;
    this.btnClear = btnClear;
    this.btnConfirm = btnConfirm;
    this.btnPrepare = btnPrepare;
    this.btnReset = btnReset;
    this.btnStartOta = btnStartOta;
    this.btnTransfer = btnTransfer;
    this.editMtu = editMtu;
    this.editPower = editPower;
    this.editTime = editTime;
    this.scrollView = scrollView;
    this.tvLog = tvLog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root view that was passed to bind, cast to LinearLayout there.
    return rootView;
  }

  @NonNull
  public static ActivityTestOtaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot resolve the root's layout_* attributes against a
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the parent only supplies layout params.
    // Attaching is then done by hand, and the inflated root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.activity_test_ota, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestOtaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below, skipping the constructor.
    // Because id is reassigned before each lookup, it holds the id that failed. For example, if
    // btn_choose_file is found but btn_clear is not, id equals R.id.btn_clear and the lookups
    // after it never run.
    missingId: {
      id = R.id.btn_choose_file;
      Button btnChooseFile = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseFile == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_prepare;
      Button btnPrepare = ViewBindings.findChildViewById(rootView, id);
      if (btnPrepare == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_start_ota;
      Button btnStartOta = ViewBindings.findChildViewById(rootView, id);
      if (btnStartOta == null) {
        break missingId;
      }

      id = R.id.btn_transfer;
      Button btnTransfer = ViewBindings.findChildViewById(rootView, id);
      if (btnTransfer == null) {
        break missingId;
      }

      id = R.id.edit_mtu;
      EditText editMtu = ViewBindings.findChildViewById(rootView, id);
      if (editMtu == null) {
        break missingId;
      }

      id = R.id.edit_power;
      EditText editPower = ViewBindings.findChildViewById(rootView, id);
      if (editPower == null) {
        break missingId;
      }

      id = R.id.edit_time;
      EditText editTime = ViewBindings.findChildViewById(rootView, id);
      if (editTime == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_log;
      TextView tvLog = ViewBindings.findChildViewById(rootView, id);
      if (tvLog == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast requires the bound root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new ActivityTestOtaBinding((LinearLayout) rootView, btnChooseFile, btnClear,
          btnConfirm, btnPrepare, btnReset, btnStartOta, btnTransfer, editMtu, editPower, editTime,
          scrollView, tvLog);
    }
    // Turns the failing numeric id into its resource name so the message reads as a layout id
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
