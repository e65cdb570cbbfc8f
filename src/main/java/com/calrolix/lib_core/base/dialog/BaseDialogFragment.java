/*
 * Sets up a dialog fragment. onCreateView inflates getLayoutId, then onViewCreated calls initView
 * with that view, then initData and initAction. In onStart, when the dialog window exists, the
 * window gets a transparent background and is sized to getWidth by getHeight.
 */
package com.calrolix.lib_core.base.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog with its layout, on a transparent window of the size it asks for (getWidth, getHeight).
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initAction();

    /** 4/5 of the screen's width unless the dialog says otherwise */
    protected int getWidth() {
        // On a 1080-pixel-wide screen this gives 864. Multiplying before dividing keeps the result
        // a whole number.
        return getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initAction();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment shows no dialog, and then nothing is sized.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(getWidth(), getHeight());
        }
    }
}
