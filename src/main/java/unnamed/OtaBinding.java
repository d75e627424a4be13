package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.aldazo.vadiutor.base.widget.CircleProgressView;

/**
 * The views every firmware-update screen has (activity_ota, activity_fota_v3, chuan_shi_fota), so
 * that one view model can show the upgrade's progress on any of them.
 */
public interface OtaBinding extends ViewBinding {
    TextView getTvCurrentVersion();

    ImageView getIvImage();

    CircleProgressView getProgressView();

    TextView getTvStatus();

    TextView getTvOtaSuccessVersion();
}
