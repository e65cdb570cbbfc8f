/*
 * Sets up a bottom sheet dialog fragment with a ViewModel. onViewCreated creates the ViewModel
 * from the subclass's type argument, then calls initView, initData, initAction and initObserver.
 * onStart finds the sheet view in the dialog, sets its height to getHeight and opens it fully
 * expanded. Loading calls go to the host's dialog when the host is a BaseMvvmActivity, and do
 * nothing otherwise.
 */
package com.calrolix.lib_core.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrolix.lib_core.base.activity.BaseMvvmActivity;
import com.calrolix.lib_core.base.mvvm.BaseViewModel;
import com.calrolix.lib_core.base.mvvm.ViewModels;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A sheet from the bottom with its layout and its ViewModel (the type argument), opened at the height it
 * asks for (getHeight).
 */
public abstract class BaseMvvmBottomSheetDialog<VM extends BaseViewModel> extends BottomSheetDialogFragment {
    protected VM mViewModel;
    protected Context mContext;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initAction();

    protected abstract void initObserver();

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Comes before the init methods so each can use mViewModel. The view lifecycle stops the
        // loading observer when the view is destroyed.
        mViewModel = ViewModels.of(this, getViewLifecycleOwner(), getActivity());
        initView(view);
        initData();
        initAction();
        initObserver();
    }

    @Override
    public void onStart() {
        super.onStart();
        View sheet = sheet();
        if (sheet != null) {
            // Set on each start, once the dialog's window exists. STATE_EXPANDED opens the sheet
            // at full height instead of its collapsed peek height.
            sheet.getLayoutParams().height = getHeight();
            sheet.requestLayout();
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private View sheet() {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog. The sheet
        // is the material library's design_bottom_sheet view, or null when there is no dialog.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        return dialog == null ? null : dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
    }

    /** the sheet's own background transparent, so the layout's shape shows */
    public void setLayoutBgTransparent() {
        // Nothing happens when no sheet view is found.
        View sheet = sheet();
        if (sheet != null) {
            sheet.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void showLoadingDialog() {
        if (getActivity() instanceof BaseMvvmActivity) ((BaseMvvmActivity<?>) getActivity()).showLoadingDialog();
    }

    public void hideLoadingDialog() {
        if (getActivity() instanceof BaseMvvmActivity) ((BaseMvvmActivity<?>) getActivity()).hideLoadingDialog();
    }
}
