/*
 * Holds typed references to the views of the record screen layout: back, record and save images,
 * the animation area, and the date, name, time, tip and description texts. Both inflate methods
 * end in bind, which can also be called on a root inflated elsewhere. bind finds each of the
 * twelve required children by id and only then calls the private constructor. A layout missing any
 * of them makes bind throw, so a returned binding has no null view field.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.HarmonyBoldTextView;

public final class RecordBinding implements ViewBinding {
    /**
     * Outermost view of the layout, returned by getRoot; bind fills it by casting its argument.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView cvSave;

    @NonNull
    public final ImageView ivAnim;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivRecord;

    @NonNull
    public final RelativeLayout llAnim;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvDescRecord;

    @NonNull
    public final TextView tvDescSave;

    @NonNull
    public final TextView tvRecordName;

    @NonNull
    public final HarmonyBoldTextView tvRecordTime;

    @NonNull
    public final TextView tvSoundControlTip;

    @NonNull
    public final TextView type;

    /**
     * Private, so instances come only from bind after every lookup has succeeded; each argument is
     * stored in the field of the same name.
     */
    private RecordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cvSave,
            @NonNull ImageView ivAnim, @NonNull ImageView ivBack, @NonNull ImageView ivRecord,
            @NonNull RelativeLayout llAnim, @NonNull TextView tvDate,
            @NonNull TextView tvDescRecord, @NonNull TextView tvDescSave,
            @NonNull TextView tvRecordName, @NonNull HarmonyBoldTextView tvRecordTime,
            @NonNull TextView tvSoundControlTip, @NonNull TextView type) {
        this.rootLayout = rootView;
        this.cvSave = cvSave;
        this.ivAnim = ivAnim;
        this.ivBack = ivBack;
        this.ivRecord = ivRecord;
        this.llAnim = llAnim;
        this.tvDate = tvDate;
        this.tvDescRecord = tvDescRecord;
        this.tvDescSave = tvDescSave;
        this.tvRecordName = tvRecordName;
        this.tvRecordTime = tvRecordTime;
        this.tvSoundControlTip = tvSoundControlTip;
        this.type = type;
    }

    /**
     * Satisfies ViewBinding by handing back the outermost view, the one a caller places on screen.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent and is not attached
     * anywhere.
     */
    @NonNull
    public static RecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached, because LayoutInflater returns the parent instead of the new
        // view when asked to attach, and bind needs the layout root itself.
        View root = inflater.inflate(R.layout.activity_record, parent, false);
        // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the required children in a fixed order, with the generic lookup typing each found
     * view to its field's class; the first id with no matching view ends the search.
     */
    @NonNull
    public static RecordBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding that lookup's
        // id, so the code after the block knows which view was absent; the block's only normal
        // exit is the return.
        missingId: {
            id = R.id.cv_save;
            ImageView cvSave = ViewBindings.findChildViewById(rootView, id);
            if (cvSave == null) {
                break missingId;
            }

            id = R.id.iv_anim;
            ImageView ivAnim = ViewBindings.findChildViewById(rootView, id);
            if (ivAnim == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_record;
            ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
            if (ivRecord == null) {
                break missingId;
            }

            id = R.id.ll_anim;
            RelativeLayout llAnim = ViewBindings.findChildViewById(rootView, id);
            if (llAnim == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_desc_record;
            TextView tvDescRecord = ViewBindings.findChildViewById(rootView, id);
            if (tvDescRecord == null) {
                break missingId;
            }

            id = R.id.tv_desc_save;
            TextView tvDescSave = ViewBindings.findChildViewById(rootView, id);
            if (tvDescSave == null) {
                break missingId;
            }

            id = R.id.tv_record_name;
            TextView tvRecordName = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordName == null) {
                break missingId;
            }

            id = R.id.tv_record_time;
            // The lookup is typed to HarmonyBoldTextView, so the view under this id must be of
            // that class or a subclass.
            HarmonyBoldTextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordTime == null) {
                break missingId;
            }

            id = R.id.tv_sound_control_tip;
            TextView tvSoundControlTip = ViewBindings.findChildViewById(rootView, id);
            if (tvSoundControlTip == null) {
                break missingId;
            }

            id = R.id.type;
            TextView type = ViewBindings.findChildViewById(rootView, id);
            if (type == null) {
                break missingId;
            }

            // Reached only when all twelve lookups found a view; rootView must be a
            // ConstraintLayout or this cast throws ClassCastException.
            return new RecordBinding((ConstraintLayout) rootView, cvSave, ivAnim, ivBack, ivRecord,
                    llAnim, tvDate, tvDescRecord, tvDescSave, tvRecordName, tvRecordTime,
                    tvSoundControlTip, type);
        }
        // getResourceName turns the numeric id into its full resource name so the message names
        // the absent view; it throws if the id has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the layout mismatch at bind time, not later at the first use of a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
