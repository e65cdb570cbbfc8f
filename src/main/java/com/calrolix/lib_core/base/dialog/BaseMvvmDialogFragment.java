/*
 * Adds a ViewModel to BaseDialogFragment. onViewCreated creates it before calling the parent, so
 * initView, initData and initAction can already use it; initObserver runs last.
 */
package com.calrolix.lib_core.base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrolix.lib_core.base.mvvm.BaseViewModel;
import com.calrolix.lib_core.base.mvvm.ViewModels;

/**
 * A dialog with its ViewModel (the type argument).
 */
public abstract class BaseMvvmDialogFragment<VM extends BaseViewModel> extends BaseDialogFragment {
    protected VM mViewModel;
    protected Context mContext;

    protected abstract void initObserver();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Tied to the view's lifecycle, so the loading observer stops when the view is destroyed;
        // the host activity shows the loading dialog.
        mViewModel = ViewModels.of(this, getViewLifecycleOwner(), getActivity());
        super.onViewCreated(view, savedInstanceState);
        initObserver();
    }
}
