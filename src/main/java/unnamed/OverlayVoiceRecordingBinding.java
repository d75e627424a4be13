/*
 * Holds typed references to the views of the overlay_voice_recording layout: a FrameLayout root, a
 * tip text view, twenty wave views and the LinearLayout that contains them. Instances come only
 * from bind, since the constructor is private. Both inflate methods build the view tree and then
 * pass its root to bind. bind looks up each child by id and throws on the first one that is
 * absent, naming that id, so a returned binding holds no null view.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.vadiutor.R;

public final class OverlayVoiceRecordingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvRecordingTip;

  /**
   * The twenty wave fields map one to one onto the ids wave1 to wave20, each resolved by bind.
   */
  @NonNull
  public final View wave1;

  @NonNull
  public final View wave10;

  @NonNull
  public final View wave11;

  @NonNull
  public final View wave12;

  @NonNull
  public final View wave13;

  @NonNull
  public final View wave14;

  @NonNull
  public final View wave15;

  @NonNull
  public final View wave16;

  @NonNull
  public final View wave17;

  @NonNull
  public final View wave18;

  @NonNull
  public final View wave19;

  @NonNull
  public final View wave2;

  @NonNull
  public final View wave20;

  @NonNull
  public final View wave3;

  @NonNull
  public final View wave4;

  @NonNull
  public final View wave5;

  @NonNull
  public final View wave6;

  @NonNull
  public final View wave7;

  @NonNull
  public final View wave8;

  @NonNull
  public final View wave9;

  /**
   * Parent of the wave views in the layout, looked up by the id wave_container.
   */
  @NonNull
  public final LinearLayout waveContainer;

  /**
   * Parameters run in lexicographic name order (wave1, wave10 to wave19, wave2, wave20, wave3
   * onward). Since every wave is a plain View, a swapped argument still compiles, so this order
   * must match the call in bind.
   */
  private OverlayVoiceRecordingBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvRecordingTip, @NonNull View wave1, @NonNull View wave10,
      @NonNull View wave11, @NonNull View wave12, @NonNull View wave13, @NonNull View wave14,
      @NonNull View wave15, @NonNull View wave16, @NonNull View wave17, @NonNull View wave18,
      @NonNull View wave19, @NonNull View wave2, @NonNull View wave20, @NonNull View wave3,
      @NonNull View wave4, @NonNull View wave5, @NonNull View wave6, @NonNull View wave7,
      @NonNull View wave8, @NonNull View wave9, @NonNull LinearLayout waveContainer) {
    this.rootView = rootView;
    this.tvRecordingTip = tvRecordingTip;
    this.wave1 = wave1;
    this.wave10 = wave10;
    this.wave11 = wave11;
    this.wave12 = wave12;
    this.wave13 = wave13;
    this.wave14 = wave14;
    this.wave15 = wave15;
    this.wave16 = wave16;
    this.wave17 = wave17;
    this.wave18 = wave18;
    this.wave19 = wave19;
    this.wave2 = wave2;
    this.wave20 = wave20;
    this.wave3 = wave3;
    this.wave4 = wave4;
    this.wave5 = wave5;
    this.wave6 = wave6;
    this.wave7 = wave7;
    this.wave8 = wave8;
    this.wave9 = wave9;
    this.waveContainer = waveContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Narrows the ViewBinding return type to FrameLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static OverlayVoiceRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayVoiceRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the parent only supplies layout params and the root is added
    // afterwards if requested. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.overlay_voice_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayVoiceRecordingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A lookup that finds nothing breaks out of this labeled block with id still holding the id
    // that failed, which skips the constructor call.
    missingId: {
      id = R.id.tv_recording_tip;
      // findChildViewById searches the children of rootView, so the root itself is not what these
      // ids resolve to.
      TextView tvRecordingTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingTip == null) {
        break missingId;
      }

      id = R.id.wave1;
      View wave1 = ViewBindings.findChildViewById(rootView, id);
      if (wave1 == null) {
        break missingId;
      }

      id = R.id.wave10;
      View wave10 = ViewBindings.findChildViewById(rootView, id);
      if (wave10 == null) {
        break missingId;
      }

      id = R.id.wave11;
      View wave11 = ViewBindings.findChildViewById(rootView, id);
      if (wave11 == null) {
        break missingId;
      }

      id = R.id.wave12;
      View wave12 = ViewBindings.findChildViewById(rootView, id);
      if (wave12 == null) {
        break missingId;
      }

      id = R.id.wave13;
      View wave13 = ViewBindings.findChildViewById(rootView, id);
      if (wave13 == null) {
        break missingId;
      }

      id = R.id.wave14;
      View wave14 = ViewBindings.findChildViewById(rootView, id);
      if (wave14 == null) {
        break missingId;
      }

      id = R.id.wave15;
      View wave15 = ViewBindings.findChildViewById(rootView, id);
      if (wave15 == null) {
        break missingId;
      }

      id = R.id.wave16;
      View wave16 = ViewBindings.findChildViewById(rootView, id);
      if (wave16 == null) {
        break missingId;
      }

      id = R.id.wave17;
      View wave17 = ViewBindings.findChildViewById(rootView, id);
      if (wave17 == null) {
        break missingId;
      }

      id = R.id.wave18;
      View wave18 = ViewBindings.findChildViewById(rootView, id);
      if (wave18 == null) {
        break missingId;
      }

      id = R.id.wave19;
      View wave19 = ViewBindings.findChildViewById(rootView, id);
      if (wave19 == null) {
        break missingId;
      }

      id = R.id.wave2;
      View wave2 = ViewBindings.findChildViewById(rootView, id);
      if (wave2 == null) {
        break missingId;
      }

      id = R.id.wave20;
      View wave20 = ViewBindings.findChildViewById(rootView, id);
      if (wave20 == null) {
        break missingId;
      }

      id = R.id.wave3;
      View wave3 = ViewBindings.findChildViewById(rootView, id);
      if (wave3 == null) {
        break missingId;
      }

      id = R.id.wave4;
      View wave4 = ViewBindings.findChildViewById(rootView, id);
      if (wave4 == null) {
        break missingId;
      }

      id = R.id.wave5;
      View wave5 = ViewBindings.findChildViewById(rootView, id);
      if (wave5 == null) {
        break missingId;
      }

      id = R.id.wave6;
      View wave6 = ViewBindings.findChildViewById(rootView, id);
      if (wave6 == null) {
        break missingId;
      }

      id = R.id.wave7;
      View wave7 = ViewBindings.findChildViewById(rootView, id);
      if (wave7 == null) {
        break missingId;
      }

      id = R.id.wave8;
      View wave8 = ViewBindings.findChildViewById(rootView, id);
      if (wave8 == null) {
        break missingId;
      }

      id = R.id.wave9;
      View wave9 = ViewBindings.findChildViewById(rootView, id);
      if (wave9 == null) {
        break missingId;
      }

      // The container is checked last, so a missing wave view is reported before it.
      id = R.id.wave_container;
      LinearLayout waveContainer = ViewBindings.findChildViewById(rootView, id);
      if (waveContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new OverlayVoiceRecordingBinding((FrameLayout) rootView, tvRecordingTip, wave1, wave10,
          wave11, wave12, wave13, wave14, wave15, wave16, wave17, wave18, wave19, wave2, wave20,
          wave3, wave4, wave5, wave6, wave7, wave8, wave9, waveContainer);
    }
    // Reached only after a break. getResourceName turns the failed id into its full name, of the
    // form package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
