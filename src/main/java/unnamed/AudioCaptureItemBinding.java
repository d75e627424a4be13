/*
 * Wraps the views of the audio_capture_item layout in typed fields so callers reach them without
 * repeated lookups. Both inflate overloads inflate the layout and pass the root to bind. bind
 * looks up each required child by id and fails at once if any is absent. The resulting instance
 * only holds the found references, and getRoot returns the root RelativeLayout.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

public final class AudioCaptureItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout itemOne;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView resultValue;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView transValue;

  private AudioCaptureItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemOne, @NonNull ImageView ivSelect,
      @NonNull TextView resultValue, @NonNull RelativeLayout rootLayout,
      @NonNull TextView transValue) {
    this.rootView = rootView;
    this.itemOne = itemOne;
    this.ivSelect = ivSelect;
    this.resultValue = resultValue;
    this.rootLayout = rootLayout;
    this.transValue = transValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioCaptureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioCaptureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the inflated root rather than the
    // parent. Attaching is then done by hand, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.audio_capture_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioCaptureItemBinding bind(@NonNull View rootView) {
    // id always holds the id of the most recent lookup, so when a lookup returns null and the
    // block is left, the message names the view that was missing.
    int id;
    missingId: {
      id = R.id.item_one;
      RelativeLayout itemOne = ViewBindings.findChildViewById(rootView, id);
      if (itemOne == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.result_value;
      TextView resultValue = ViewBindings.findChildViewById(rootView, id);
      if (resultValue == null) {
        break missingId;
      }

      // rootLayout is the root view itself, not a child, so it needs no lookup; a root that is not
      // a RelativeLayout fails here with a cast error.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.trans_value;
      TextView transValue = ViewBindings.findChildViewById(rootView, id);
      if (transValue == null) {
        break missingId;
      }

      return new AudioCaptureItemBinding((RelativeLayout) rootView, itemOne, ivSelect, resultValue,
          rootLayout, transValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
