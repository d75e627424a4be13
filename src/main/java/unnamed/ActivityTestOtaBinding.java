package unnamed;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.aldazo.vadiutor.R;

/**
 * Typed references to the views of activity_test_ota, all resolved once in bind and never null
 * afterwards.
 */
public final class ActivityTestOtaBinding implements ViewBinding {
  @NonNullable
  public final LinearLayout rootView;

  @NonNullable
  public final Button btnChooseFile;

  @NonNullable
  public final Button btnClear;

  @NonNullable
  public final Button btnConfirm;

  @NonNullable
  public final Button btnPrepare;

  @NonNullable
  public final Button btnReset;

  @NonNullable
  public final Button btnStartOta;

  @NonNullable
  public final Button btnTransfer;

  @NonNullable
  public final EditText editMtu;

  @NonNullable
  public final EditText editPower;

  @NonNullable
  public final EditText editTime;

  @NonNullable
  public final NestedScrollView scrollView;

  @NonNullable
  public final TextView tvLog;

  /**
   * Private so instances come only from bind, which has already checked every view for null.
   */
  private ActivityTestOtaBinding(@NonNullable LinearLayout rootView, @NonNullable Button btnChooseFile,
      @NonNullable Button btnClear, @NonNullable Button btnConfirm, @NonNullable Button btnPrepare,
      @NonNullable Button btnReset, @NonNullable Button btnStartOta, @NonNullable Button btnTransfer,
      @NonNullable EditText editMtu, @NonNullable EditText editPower, @NonNullable EditText editTime,
      @NonNullable NestedScrollView scrollView, @NonNullable TextView tvLog) {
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
  @NonNullable
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNullable
  public static ActivityTestOtaBinding inflate(@NonNullable LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNullable
  public static ActivityTestOtaBinding inflate(@NonNullable LayoutInflater inflater,
      @MayBeNull ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, then added here, so the root is added at most once. A null
    // parent with attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.activity_test_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNullable
  public static ActivityTestOtaBinding bind(@NonNullable View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A null lookup breaks to the error path and skips construction. Views are checked in field
    // order, so only the first missing one is reported.
    missingId: {
      id = R.id.btn_choose_file;
      Button btnChooseFile = ViewLookup.findChildViewById(rootView, id);
      if (btnChooseFile == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      Button btnClear = ViewLookup.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewLookup.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_prepare;
      Button btnPrepare = ViewLookup.findChildViewById(rootView, id);
      if (btnPrepare == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      Button btnReset = ViewLookup.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_start_ota;
      Button btnStartOta = ViewLookup.findChildViewById(rootView, id);
      if (btnStartOta == null) {
        break missingId;
      }

      id = R.id.btn_transfer;
      Button btnTransfer = ViewLookup.findChildViewById(rootView, id);
      if (btnTransfer == null) {
        break missingId;
      }

      id = R.id.edit_mtu;
      EditText editMtu = ViewLookup.findChildViewById(rootView, id);
      if (editMtu == null) {
        break missingId;
      }

      id = R.id.edit_power;
      EditText editPower = ViewLookup.findChildViewById(rootView, id);
      if (editPower == null) {
        break missingId;
      }

      id = R.id.edit_time;
      EditText editTime = ViewLookup.findChildViewById(rootView, id);
      if (editTime == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewLookup.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_log;
      TextView tvLog = ViewLookup.findChildViewById(rootView, id);
      if (tvLog == null) {
        break missingId;
      }

      // The root is cast directly, so bind expects a view whose root is a LinearLayout; any other
      // type throws ClassCastException.
      return new ActivityTestOtaBinding((LinearLayout) rootView, btnChooseFile, btnClear,
          btnConfirm, btnPrepare, btnReset, btnStartOta, btnTransfer, editMtu, editPower, editTime,
          scrollView, tvLog);
    }
    // Reached only through a break, so id is the missing view's id; getResourceName gives its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
