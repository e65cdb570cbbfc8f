/*
 * Sets up a fragment page. onAttach sets mContext, and onCreateView inflates getLayoutRes.
 * onViewCreated creates the ViewModel from the subclass's type argument, then calls initView and
 * initObserver. Both the ViewModel's loading state and the explicit show and hide calls go to the
 * host's dialog, and do nothing when the host is not a BaseMvvmActivity.
 */
package com.calrolix.lib_core.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calrolix.lib_core.base.activity.BaseMvvmActivity;
import com.calrolix.lib_core.base.mvvm.BaseViewModel;
import com.calrolix.lib_core.base.mvvm.ViewModels;

/**
 * A page with its layout and its ViewModel (the type argument); its loading state shows in the host screen.
 */
public abstract class BaseMvvmFragment<VM extends BaseViewModel> extends Fragment {
    protected VM mViewModel;
    protected Context mContext;

    protected abstract int getLayoutRes();

    protected abstract void initView(View mRootView);

    protected abstract void initObserver();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observed with the view lifecycle. When a page's view is rebuilt, as on a back stack, the
        // same ViewModel gets a new observer and the old one has already been removed.
        mViewModel = ViewModels.of(this, getViewLifecycleOwner(), getActivity());
        initView(view);
        initObserver();
    }

    public int getStatusBarHeight() {
        // requireContext throws when the fragment is not attached.
        return BaseMvvmActivity.statusBarHeight(requireContext());
    }

    public void showLoadingDialog() {
        if (getActivity() instanceof BaseMvvmActivity) ((BaseMvvmActivity<?>) getActivity()).showLoadingDialog();
    }

    public void hideLoadingDialog() {
        if (getActivity() instanceof BaseMvvmActivity) ((BaseMvvmActivity<?>) getActivity()).hideLoadingDialog();
    }
}
