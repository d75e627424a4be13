/*
 * Shows one function row with a title, an icon, a switch and a separate switch image, built by
 * inflating a layout into this LinearLayout. setData stores an ItemData and pushes its fields into
 * the views. A click on the switch image hands the stored ItemData to the registered
 * ItemActionListener; that click is the only user action this class reports.
 */
package com.aldazo.vadiutor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

import androidx.annotation.Nullable;

public class TransItemView extends LinearLayout {
  public static class ItemData {
    public String title;
    public int iconImg;
    public boolean isOpen;

    public ItemData(String title, int iconImg, boolean isOpen) {
      this.title = title;
      this.iconImg = iconImg;
      this.isOpen = isOpen;
    }
  }

  public View contentView;
  public TextView titleView;
  public SwitchButton switchButton;
  public ImageView iconView;
  public ImageView switchBtnView;
  public ItemData data;

  public interface ItemActionListener {
    void onClickAction(ItemData data);
  }

  public ItemActionListener callback;

  public TransItemView(Context context) {
    super(context);
    initView();
  }

  public TransItemView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    // Inflated without a parent, so the layout's own root params are ignored. They are replaced by
    // MATCH_PARENT on both axes (-1, -1) when the view is added.
    contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_trans_focus_func, null);
    LayoutParams layoutParams = new LayoutParams(-1,-1);
    addView(contentView, layoutParams);
    switchButton = contentView.findViewById(R.id.switch_func);
    titleView = contentView.findViewById(R.id.tv_func_name);
    iconView = contentView.findViewById(R.id.iv_func);
    switchBtnView = contentView.findViewById(R.id.iv_switch_btn);

    switchBtnView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if(callback != null) {
          // Passes the stored data, which is null until setData is called.
          callback.onClickAction(data);
        }
      }
    });
  }

    public void setCallBack(ItemActionListener callBack){
      this.callback = callBack;
    }

    public void setSwitch(boolean isSwitch){
     if(switchButton != null){
       switchButton.setChecked(isSwitch);
     }
    }

    public void  setIconImg(int iconImg){
      if(iconView != null){
        iconView.setImageResource(iconImg) ;
      }
    }
    public void setTitle(String title){
      if(titleView != null){
        titleView.setText(title);
      }
    }

    /**
     * data must be non-null. The switch state comes from isOpen.
     */
    public void setData(ItemData data){
      this.data = data;
      setTitle(data.title);
      setIconImg(data.iconImg);
      setSwitch(data.isOpen);
    }

    public ItemData getData(){
      return this.data;
    }

}
