package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

/**
 * Holds the views of item_meeting_info_layout, each of which must exist when bound.
 */
public final class ItemMeetingInfoBinding implements ViewBinding {
  @NonNull3
  public final RelativeLayout rootView;

  @NonNull3
  public final TextView tvContent;

  @NonNull3
  public final TextView tvDate;

  @NonNull3
  public final TextView tvDuration;

  @NonNull3
  public final TextView tvTitle;

  private ItemMeetingInfoBinding(@NonNull3 RelativeLayout rootView, @NonNull3 TextView tvContent,
      @NonNull3 TextView tvDate, @NonNull3 TextView tvDuration, @NonNull3 TextView tvTitle) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvDuration = tvDuration;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull3
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull3
  public static ItemMeetingInfoBinding inflate(@NonNull3 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull3
  public static ItemMeetingInfoBinding inflate(@NonNull3 LayoutInflater inflater,
      @Nullable3 ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. A true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.item_meeting_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so the first missing id is the one reported. The root must be a
   * RelativeLayout, or the cast throws.
   */
  @NonNull3
  public static ItemMeetingInfoBinding bind(@NonNull3 View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemMeetingInfoBinding((RelativeLayout) rootView, tvContent, tvDate, tvDuration,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
