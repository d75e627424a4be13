/*
 * Resolves the card container and the four text views (day, headline, meta, week) of an item_diary
 * row into final fields once, so callers can update them without further lookups. inflate builds
 * the tree from R.layout.item_diary and delegates to bind; bind checks each child in a fixed order
 * and either returns a complete binding or throws naming the first absent id. The root itself must
 * be a LinearLayout, as bind casts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;

/**
 * Holds typed references to the views of the item_diary layout, all looked up once in bind.
 */
public final class ItemDiaryDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutCard;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvHeadline;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvWeek;

  private ItemDiaryDayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutCard, @NonNull TextView tvDay,
      @NonNull TextView tvHeadline, @NonNull TextView tvMeta, @NonNull TextView tvWeek) {
    this.rootView = rootView;
    this.layoutCard = layoutCard;
    this.tvDay = tvDay;
    this.tvHeadline = tvHeadline;
    this.tvMeta = tvMeta;
    this.tvWeek = tvWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiaryDayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes have no container to build params from and
    // are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiaryDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_diary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiaryDayBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for any missing view: every null check breaks out to the
    // error code below, while the complete case returns from inside. With layout_card and tv_day
    // present but tv_headline absent, the block is left with id equal to R.id.tv_headline, and
    // tv_meta and tv_week are never searched.
    missingId: {
      id = R.id.layout_card;
      LinearLayout layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_headline;
      TextView tvHeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadline == null) {
        break missingId;
      }

      id = R.id.tv_meta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tv_week;
      TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      return new ItemDiaryDayBinding((LinearLayout) rootView, layoutCard, tvDay, tvHeadline,
          tvMeta, tvWeek);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
