/*
 * Shows a bottom-anchored dialog with a device name, a close button and a connect button.
 * onCreateView sizes and places the dialog window, inflates the layout, binds the views and fills
 * in the name. onActivityCreated then wires the close button using the view bound earlier. Connect
 * and every kind of dismissal are reported through the optional DialogListener held in the
 * listener field.
 */
package com.aldazo.vadiutor.base.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.BaseDialogFragment;
import com.aldazo.vadiutor.utils.StringUtils;
import com.aldazo.vadiutor.utils.Utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 查找耳机 Dialog
 */
public class FindEarbudsDialog extends BaseDialogFragment {

    //关闭按钮
    public ImageView closeButton;
    //设备名称
    public TextView deviceNameView;
    //查找图片
    public ImageView findImage;

    public String deviceName;
    public int productId;
    public int vendorId;



    /**
     * Leaves the name and listener null, so the layout's own text stays and no callbacks fire
     * until setOnDialogEventListener is called.
     */
    public FindEarbudsDialog() {
    }

    public FindEarbudsDialog(String deviceName,int productId,int vendorId, DialogListener listener) {
        this.deviceName = deviceName;
        this.productId = productId;
        this.vendorId = vendorId;
        this.listener = listener;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // closeButton is assigned in onCreateView, which runs before this method, so it is
        // non-null here.
        closeButton.setOnClickListener(view -> this.dismiss());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置dialog position
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getDialog().getWindow();
            if (window != null) {
                //消除padding
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams wl = window.getAttributes();
                // Width is 90% of the screen, rounded; a 1080 px wide screen gives 972 px.
                wl.width = Math.round(getScreenWidth() * 0.9f);
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                wl.gravity = Gravity.BOTTOM;
                // With BOTTOM gravity, y offsets the window upward from the bottom edge, so the
                // dialog floats 30 dp above it.
                wl.y =Utils.dip2px(30);
                wl.dimAmount = 0.2f;
                wl.windowAnimations = R.style.BottomToTopAnim;
                window.setAttributes(wl);
                // A transparent window background lets the layout's own background show without
                // the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        setCancelable(true);
        View view = inflater.inflate(R.layout.dialog_find_earbuds, container, false);
        closeButton = view.findViewById(R.id.iv_close);
        deviceNameView = view.findViewById(R.id.tv_device_name);
        findImage = view.findViewById(R.id.iv_find_img);
        // A null or empty name keeps the layout's default text.
        if (!StringUtils.isEmpty(deviceName)){
            deviceNameView.setText(deviceName);
        }



        //连接按钮
        TextView connect = view.findViewById(R.id.btn_connect);
        // The dialog is dismissed before the callback, so onDismiss also reaches the listener.
        connect.setOnClickListener(view1 -> {
            dismiss();
            if (listener != null)
                listener.onConnectClick();
        });

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Because the dialog is cancelable, back presses and outside touches also end up here.
        super.onDismiss(dialog);
        if (listener != null)
            listener.onDismiss();
    }

    public void setOnDialogEventListener(FindEarbudsDialog.DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Set by the constructor or the setter; it may be null, so each caller checks it.
     */
    public FindEarbudsDialog.DialogListener listener;

    public interface DialogListener {
        void onConnectClick();
        void onDismiss();

    }
}
