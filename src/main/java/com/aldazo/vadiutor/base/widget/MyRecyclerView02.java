package com.aldazo.vadiutor.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView used for the search-history chips and keyword rows; behaves as the plain
 * RecyclerView.
 */
public class MyRecyclerView02 extends RecyclerView {

    public MyRecyclerView02(@NonNull Context context) {
        super(context);
    }

    public MyRecyclerView02(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView02(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
