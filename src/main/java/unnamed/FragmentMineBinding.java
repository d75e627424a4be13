/*
 * Holds typed references to the views of the fragment_mine layout so callers can reach them
 * without repeated id lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or calls bind on a view tree it already has. bind looks up each
 * required id under the root in a fixed order. Only when every id is found does it pass them all
 * to the private constructor, which stores them in final fields. The first id that cannot be found
 * stops the lookup and raises a NullPointerException naming that resource, so bind never returns a
 * binding with a missing view.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.aldazo.vadiutor.R;

/**
 * Every field below is final and set once by the constructor; bind calls the constructor only
 * after each lookup returned a non-null view, so none of these fields is null on a returned
 * instance.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind gets it by casting the view it was given rather than by an
   * id lookup, and getRoot returns this same reference.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Found by R.id.con_unlock_free_vip; snake_case ids map to camelCase field names, while ids
   * already in camelCase, such as durationCard, keep their spelling.
   */
  @NonNull
  public final ConstraintLayout conUnlockFreeVip;

  @NonNull
  public final TextView device;

  @NonNull
  public final RelativeLayout deviceLayout;

  /**
   * Like enjoyCard and membershipCard, found by a camelCase id (R.id.durationCard) that the field
   * name copies directly.
   */
  @NonNull
  public final ConstraintLayout durationCard;

  @NonNull
  public final ConstraintLayout enjoyCard;

  /**
   * One of two ImageView fields, with pointNewVersion; bound to R.id.iv_member_icon.
   */
  @NonNull
  public final ImageView ivMemberIcon;

  @NonNull
  public final RelativeLayout layoutDeviceFiles;

  /**
   * Held as a plain View because bind looks up R.id.line_duration without a narrower widget type,
   * so any widget at that id is accepted; lineEnjoy is handled the same way.
   */
  @NonNull
  public final View lineDuration;

  @NonNull
  public final View lineEnjoy;

  /**
   * A LinearLayout looked up by R.id.line_mine_order, as are lineVip and lineVipAndTime below; of
   * the line fields, only lineDuration and lineEnjoy are plain Views.
   */
  @NonNull
  public final LinearLayout lineMineOrder;

  @NonNull
  public final LinearLayout lineVip;

  @NonNull
  public final LinearLayout lineVipAndTime;

  @NonNull
  public final LinearLayout llMemberType;

  @NonNull
  public final LinearLayout llUserRemain;

  @NonNull
  public final RelativeLayout loginLayout;

  @NonNull
  public final ConstraintLayout membershipCard;

  @NonNull
  public final TextView mineAbout;

  @NonNull
  public final ImageView pointNewVersion;

  @NonNull
  public final TextView selectLanguage;

  @NonNull
  public final RelativeLayout serverLayout;

  /**
   * Found by R.id.textView11; textView8 below uses R.id.textView8, so both keep the id spelling
   * unchanged.
   */
  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView8;

  /**
   * The RelativeLayout at R.id.title, separate from the TextViews titleDesc and titleName, which
   * are found by their own ids.
   */
  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView titleDesc;

  @NonNull
  public final TextView titleName;

  /**
   * tvDeviceFiles, tvDeviceFilesDesc and tvDeviceName come from snake_case ids such as
   * R.id.tv_device_files.
   */
  @NonNull
  public final TextView tvDeviceFiles;

  @NonNull
  public final TextView tvDeviceFilesDesc;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * From here through tvNextUpdate most ids are camelCase (R.id.tvDurationName and so on), except
   * R.id.tv_member_text, so search the layout for the camelCase form when tracing these.
   */
  @NonNull
  public final TextView tvDurationName;

  @NonNull
  public final TextView tvDurationRecordTime;

  @NonNull
  public final TextView tvDurationRecordTimeTips;

  @NonNull
  public final TextView tvDurationRemainingTime;

  @NonNull
  public final TextView tvDurationRemainingTimeTips;

  @NonNull
  public final TextView tvEnjoyExpiryDate;

  @NonNull
  public final TextView tvEnjoyName;

  @NonNull
  public final TextView tvEnjoyRecordTime;

  @NonNull
  public final TextView tvEnjoyRecordTimeTips;

  @NonNull
  public final TextView tvExpiryDate;

  @NonNull
  public final TextView tvMemberText;

  @NonNull
  public final TextView tvMembershipType;

  @NonNull
  public final TextView tvNextUpdate;

  @NonNull
  public final TextView tvServerName;

  @NonNull
  public final TextView tvServerState;

  @NonNull
  public final TextView tvUnconnectDevice;

  @NonNull
  public final TextView tvUnlockFreeVip;

  @NonNull
  public final TextView tvWebName;

  @NonNull
  public final TextView tvWebState;

  @NonNull
  public final TextView txtLoginUserName;

  @NonNull
  public final RelativeLayout updateApp;

  @NonNull
  public final TextView updateAppMore;

  @NonNull
  public final RelativeLayout updateLanguage;

  @NonNull
  public final TextView userFeedback;

  /**
   * The only FrameLayout field, looked up by R.id.user_icon_view.
   */
  @NonNull
  public final FrameLayout userIconView;

  /**
   * Bound to R.id.web_layout, the last id bind checks; if every earlier lookup succeeded and only
   * this one fails, the error names this resource.
   */
  @NonNull
  public final RelativeLayout webLayout;

  /**
   * Only bind can call this private constructor. It copies each argument into the field of the
   * same name without checks, relying on bind having already rejected nulls. Adding a view means
   * adding a field, a parameter, an assignment, and the matching lookup and argument in bind, with
   * parameter and argument in the same position.
   */
  private FragmentMineBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout conUnlockFreeVip, @NonNull TextView device,
      @NonNull RelativeLayout deviceLayout, @NonNull ConstraintLayout durationCard,
      @NonNull ConstraintLayout enjoyCard, @NonNull ImageView ivMemberIcon,
      @NonNull RelativeLayout layoutDeviceFiles, @NonNull View lineDuration,
      @NonNull View lineEnjoy, @NonNull LinearLayout lineMineOrder,
      @NonNull LinearLayout lineVip, @NonNull LinearLayout lineVipAndTime,
      @NonNull LinearLayout llMemberType, @NonNull LinearLayout llUserRemain,
      @NonNull RelativeLayout loginLayout, @NonNull ConstraintLayout membershipCard,
      @NonNull TextView mineAbout, @NonNull ImageView pointNewVersion,
      @NonNull TextView selectLanguage, @NonNull RelativeLayout serverLayout,
      @NonNull TextView textView11, @NonNull TextView textView8, @NonNull RelativeLayout title,
      @NonNull TextView titleDesc, @NonNull TextView titleName, @NonNull TextView tvDeviceFiles,
      @NonNull TextView tvDeviceFilesDesc, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDurationName, @NonNull TextView tvDurationRecordTime,
      @NonNull TextView tvDurationRecordTimeTips, @NonNull TextView tvDurationRemainingTime,
      @NonNull TextView tvDurationRemainingTimeTips, @NonNull TextView tvEnjoyExpiryDate,
      @NonNull TextView tvEnjoyName, @NonNull TextView tvEnjoyRecordTime,
      @NonNull TextView tvEnjoyRecordTimeTips, @NonNull TextView tvExpiryDate,
      @NonNull TextView tvMemberText, @NonNull TextView tvMembershipType,
      @NonNull TextView tvNextUpdate, @NonNull TextView tvServerName,
      @NonNull TextView tvServerState, @NonNull TextView tvUnconnectDevice,
      @NonNull TextView tvUnlockFreeVip, @NonNull TextView tvWebName,
      @NonNull TextView tvWebState, @NonNull TextView txtLoginUserName,
      @NonNull RelativeLayout updateApp, @NonNull TextView updateAppMore,
      @NonNull RelativeLayout updateLanguage, @NonNull TextView userFeedback,
      @NonNull FrameLayout userIconView, @NonNull RelativeLayout webLayout) {
    // rootView is the only argument that bind passes through a cast rather than as a lookup
    // result.
    this.rootView = rootView;
    this.conUnlockFreeVip = conUnlockFreeVip;
    this.device = device;
    this.deviceLayout = deviceLayout;
    this.durationCard = durationCard;
    this.enjoyCard = enjoyCard;
    this.ivMemberIcon = ivMemberIcon;
    this.layoutDeviceFiles = layoutDeviceFiles;
    this.lineDuration = lineDuration;
    this.lineEnjoy = lineEnjoy;
    this.lineMineOrder = lineMineOrder;
    this.lineVip = lineVip;
    this.lineVipAndTime = lineVipAndTime;
    this.llMemberType = llMemberType;
    this.llUserRemain = llUserRemain;
    this.loginLayout = loginLayout;
    this.membershipCard = membershipCard;
    this.mineAbout = mineAbout;
    this.pointNewVersion = pointNewVersion;
    this.selectLanguage = selectLanguage;
    this.serverLayout = serverLayout;
    this.textView11 = textView11;
    this.textView8 = textView8;
    this.title = title;
    this.titleDesc = titleDesc;
    this.titleName = titleName;
    this.tvDeviceFiles = tvDeviceFiles;
    this.tvDeviceFilesDesc = tvDeviceFilesDesc;
    this.tvDeviceName = tvDeviceName;
    this.tvDurationName = tvDurationName;
    this.tvDurationRecordTime = tvDurationRecordTime;
    this.tvDurationRecordTimeTips = tvDurationRecordTimeTips;
    this.tvDurationRemainingTime = tvDurationRemainingTime;
    this.tvDurationRemainingTimeTips = tvDurationRemainingTimeTips;
    this.tvEnjoyExpiryDate = tvEnjoyExpiryDate;
    this.tvEnjoyName = tvEnjoyName;
    this.tvEnjoyRecordTime = tvEnjoyRecordTime;
    this.tvEnjoyRecordTimeTips = tvEnjoyRecordTimeTips;
    this.tvExpiryDate = tvExpiryDate;
    this.tvMemberText = tvMemberText;
    this.tvMembershipType = tvMembershipType;
    this.tvNextUpdate = tvNextUpdate;
    this.tvServerName = tvServerName;
    this.tvServerState = tvServerState;
    this.tvUnconnectDevice = tvUnconnectDevice;
    this.tvUnlockFreeVip = tvUnlockFreeVip;
    this.tvWebName = tvWebName;
    this.tvWebState = tvWebState;
    this.txtLoginUserName = txtLoginUserName;
    this.updateApp = updateApp;
    this.updateAppMore = updateAppMore;
    this.updateLanguage = updateLanguage;
    this.userFeedback = userFeedback;
    this.userIconView = userIconView;
    this.webLayout = webLayout;
  }

  /**
   * Satisfies ViewBinding with the narrower NestedScrollView return type, which Java allows for an
   * overriding method, so callers holding this class need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false): the layout is built with no parent, so the root's
   * layout attributes get no parent to produce layout params, and the result is left detached for
   * the caller to place.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.fragment_mine and binds it. A given parent is passed to the inflater with
   * attachToRoot false, so it only supplies layout params; attachment is done separately with
   * addView, and the inflated root itself, not the parent, reaches bind.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true the inflater would return the parent instead of the layout's root, so
    // false keeps root pointing at the scroll view that bind casts.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // attachToParent true requires a non-null parent; with parent null this branch calls addView
    // on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if it throws for a missing id, the root stays attached to
    // parent.
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated view tree. rootView must contain all 54 ids checked
   * below and must itself be a NestedScrollView. Because findChildViewById returns its generic
   * type unchecked, a view of another type under one of these ids fails with a ClassCastException
   * at its assignment rather than with the missing-view error.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field order, so when several ids are absent the exception names the first in
    // this sequence; for example, with both R.id.device and R.id.web_layout missing, only device
    // is reported.
    missingId: {
      // Each step reassigns id before its lookup so that, after a break, id holds exactly the one
      // that failed.
      id = R.id.con_unlock_free_vip;
      // findChildViewById searches the children of rootView, so a matching id on rootView itself
      // does not count; if rootView is not a ViewGroup this returns null, the first check fails,
      // and the error names con_unlock_free_vip.
      ConstraintLayout conUnlockFreeVip = ViewBindings.findChildViewById(rootView, id);
      if (conUnlockFreeVip == null) {
        break missingId;
      }

      id = R.id.device;
      TextView device = ViewBindings.findChildViewById(rootView, id);
      if (device == null) {
        break missingId;
      }

      id = R.id.device_layout;
      RelativeLayout deviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceLayout == null) {
        break missingId;
      }

      id = R.id.durationCard;
      ConstraintLayout durationCard = ViewBindings.findChildViewById(rootView, id);
      if (durationCard == null) {
        break missingId;
      }

      id = R.id.enjoyCard;
      ConstraintLayout enjoyCard = ViewBindings.findChildViewById(rootView, id);
      if (enjoyCard == null) {
        break missingId;
      }

      id = R.id.iv_member_icon;
      ImageView ivMemberIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberIcon == null) {
        break missingId;
      }

      id = R.id.layout_device_files;
      RelativeLayout layoutDeviceFiles = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceFiles == null) {
        break missingId;
      }

      // The target type here is View, so this check fails only when nothing at R.id.line_duration
      // exists, never because of the widget's class.
      id = R.id.line_duration;
      View lineDuration = ViewBindings.findChildViewById(rootView, id);
      if (lineDuration == null) {
        break missingId;
      }

      id = R.id.line_enjoy;
      View lineEnjoy = ViewBindings.findChildViewById(rootView, id);
      if (lineEnjoy == null) {
        break missingId;
      }

      id = R.id.line_mine_order;
      LinearLayout lineMineOrder = ViewBindings.findChildViewById(rootView, id);
      if (lineMineOrder == null) {
        break missingId;
      }

      id = R.id.line_vip;
      LinearLayout lineVip = ViewBindings.findChildViewById(rootView, id);
      if (lineVip == null) {
        break missingId;
      }

      id = R.id.line_vip_and_time;
      LinearLayout lineVipAndTime = ViewBindings.findChildViewById(rootView, id);
      if (lineVipAndTime == null) {
        break missingId;
      }

      id = R.id.ll_member_type;
      LinearLayout llMemberType = ViewBindings.findChildViewById(rootView, id);
      if (llMemberType == null) {
        break missingId;
      }

      id = R.id.ll_user_remain;
      LinearLayout llUserRemain = ViewBindings.findChildViewById(rootView, id);
      if (llUserRemain == null) {
        break missingId;
      }

      id = R.id.login_layout;
      RelativeLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.membershipCard;
      ConstraintLayout membershipCard = ViewBindings.findChildViewById(rootView, id);
      if (membershipCard == null) {
        break missingId;
      }

      id = R.id.mine_about;
      TextView mineAbout = ViewBindings.findChildViewById(rootView, id);
      if (mineAbout == null) {
        break missingId;
      }

      id = R.id.point_new_version;
      ImageView pointNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (pointNewVersion == null) {
        break missingId;
      }

      id = R.id.select_language;
      TextView selectLanguage = ViewBindings.findChildViewById(rootView, id);
      if (selectLanguage == null) {
        break missingId;
      }

      id = R.id.server_layout;
      RelativeLayout serverLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverLayout == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_desc;
      TextView titleDesc = ViewBindings.findChildViewById(rootView, id);
      if (titleDesc == null) {
        break missingId;
      }

      id = R.id.title_name;
      TextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      id = R.id.tv_device_files;
      TextView tvDeviceFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceFiles == null) {
        break missingId;
      }

      id = R.id.tv_device_files_desc;
      TextView tvDeviceFilesDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceFilesDesc == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvDurationName;
      TextView tvDurationName = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationName == null) {
        break missingId;
      }

      id = R.id.tvDurationRecordTime;
      TextView tvDurationRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationRecordTime == null) {
        break missingId;
      }

      id = R.id.tvDurationRecordTimeTips;
      TextView tvDurationRecordTimeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationRecordTimeTips == null) {
        break missingId;
      }

      id = R.id.tvDurationRemainingTime;
      TextView tvDurationRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationRemainingTime == null) {
        break missingId;
      }

      id = R.id.tvDurationRemainingTimeTips;
      TextView tvDurationRemainingTimeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationRemainingTimeTips == null) {
        break missingId;
      }

      id = R.id.tvEnjoyExpiryDate;
      TextView tvEnjoyExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEnjoyExpiryDate == null) {
        break missingId;
      }

      id = R.id.tvEnjoyName;
      TextView tvEnjoyName = ViewBindings.findChildViewById(rootView, id);
      if (tvEnjoyName == null) {
        break missingId;
      }

      id = R.id.tvEnjoyRecordTime;
      TextView tvEnjoyRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEnjoyRecordTime == null) {
        break missingId;
      }

      id = R.id.tvEnjoyRecordTimeTips;
      TextView tvEnjoyRecordTimeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEnjoyRecordTimeTips == null) {
        break missingId;
      }

      id = R.id.tvExpiryDate;
      TextView tvExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryDate == null) {
        break missingId;
      }

      id = R.id.tv_member_text;
      TextView tvMemberText = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberText == null) {
        break missingId;
      }

      id = R.id.tvMembershipType;
      TextView tvMembershipType = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipType == null) {
        break missingId;
      }

      id = R.id.tvNextUpdate;
      TextView tvNextUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvNextUpdate == null) {
        break missingId;
      }

      id = R.id.tv_server_name;
      TextView tvServerName = ViewBindings.findChildViewById(rootView, id);
      if (tvServerName == null) {
        break missingId;
      }

      id = R.id.tv_server_state;
      TextView tvServerState = ViewBindings.findChildViewById(rootView, id);
      if (tvServerState == null) {
        break missingId;
      }

      id = R.id.tv_unconnect_device;
      TextView tvUnconnectDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvUnconnectDevice == null) {
        break missingId;
      }

      id = R.id.tv_unlock_free_vip;
      TextView tvUnlockFreeVip = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockFreeVip == null) {
        break missingId;
      }

      id = R.id.tv_web_name;
      TextView tvWebName = ViewBindings.findChildViewById(rootView, id);
      if (tvWebName == null) {
        break missingId;
      }

      id = R.id.tv_web_state;
      TextView tvWebState = ViewBindings.findChildViewById(rootView, id);
      if (tvWebState == null) {
        break missingId;
      }

      id = R.id.txt_login_user_name;
      TextView txtLoginUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginUserName == null) {
        break missingId;
      }

      id = R.id.update_app;
      RelativeLayout updateApp = ViewBindings.findChildViewById(rootView, id);
      if (updateApp == null) {
        break missingId;
      }

      id = R.id.update_app_more;
      TextView updateAppMore = ViewBindings.findChildViewById(rootView, id);
      if (updateAppMore == null) {
        break missingId;
      }

      id = R.id.update_language;
      RelativeLayout updateLanguage = ViewBindings.findChildViewById(rootView, id);
      if (updateLanguage == null) {
        break missingId;
      }

      id = R.id.user_feedback;
      TextView userFeedback = ViewBindings.findChildViewById(rootView, id);
      if (userFeedback == null) {
        break missingId;
      }

      id = R.id.user_icon_view;
      FrameLayout userIconView = ViewBindings.findChildViewById(rootView, id);
      if (userIconView == null) {
        break missingId;
      }

      id = R.id.web_layout;
      RelativeLayout webLayout = ViewBindings.findChildViewById(rootView, id);
      if (webLayout == null) {
        break missingId;
      }

      // Reached only when all 54 lookups succeeded. The cast of rootView happens here, after the
      // lookups, so a root of another type with every id present fails with a ClassCastException,
      // not the missing-view message. The arguments must stay in the constructor's parameter order
      // because many share a type, and a swap would still compile.
      return new FragmentMineBinding((NestedScrollView) rootView, conUnlockFreeVip, device,
          deviceLayout, durationCard, enjoyCard, ivMemberIcon, layoutDeviceFiles, lineDuration,
          lineEnjoy, lineMineOrder, lineVip, lineVipAndTime, llMemberType, llUserRemain, loginLayout,
          membershipCard, mineAbout, pointNewVersion, selectLanguage, serverLayout, textView11,
          textView8, title, titleDesc, titleName, tvDeviceFiles, tvDeviceFilesDesc, tvDeviceName,
          tvDurationName, tvDurationRecordTime, tvDurationRecordTimeTips, tvDurationRemainingTime,
          tvDurationRemainingTimeTips, tvEnjoyExpiryDate, tvEnjoyName, tvEnjoyRecordTime,
          tvEnjoyRecordTimeTips, tvExpiryDate, tvMemberText, tvMembershipType, tvNextUpdate,
          tvServerName, tvServerState, tvUnconnectDevice, tvUnlockFreeVip, tvWebName, tvWebState,
          txtLoginUserName, updateApp, updateAppMore, updateLanguage, userFeedback, userIconView,
          webLayout);
    }
    // Turns the failed numeric id into its full resource name of package, type and entry, so the
    // message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // The local variable reuses the label's name, which Java allows because labels and variables
    // live in separate namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
