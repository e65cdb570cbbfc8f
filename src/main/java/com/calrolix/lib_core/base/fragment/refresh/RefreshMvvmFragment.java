/*
 * Builds a CustomRefreshLayout in code, puts the page's layout inside it, sets this fragment as
 * its refresh and load-more listener, and returns it as the fragment's view. getLayoutRes only
 * passes on getChildViewLayoutId and is not used by onCreateView here. Subclasses override
 * onRefresh, which does nothing here, and call finishRefresh or finishLoadMore when their data
 * arrives.
 */
package com.calrolix.lib_core.base.fragment.refresh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrolix.lib_core.base.fragment.BaseMvvmFragment;
import com.calrolix.lib_core.base.mvvm.BaseViewModel;
import com.calrolix.lib_core.common.refresh.CustomRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A page whose layout (getChildViewLayoutId) sits in a pull-to-refresh layout (mRefreshLayout);
 * a pull calls onRefresh, the end of the list onLoadMore.
 */
public abstract class RefreshMvvmFragment<VM extends BaseViewModel> extends BaseMvvmFragment<VM>
        implements OnRefreshLoadMoreListener {
    protected CustomRefreshLayout mRefreshLayout;

    protected abstract int getChildViewLayoutId();

    @Override
    protected int getLayoutRes() {
        return getChildViewLayoutId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRefreshLayout = new CustomRefreshLayout(inflater.getContext());
        // Inflated with the refresh layout as parent so its layout attributes apply, then attached
        // through addView.
        mRefreshLayout.addView(inflater.inflate(getChildViewLayoutId(), mRefreshLayout, false));
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        return mRefreshLayout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    public void finishRefresh() {
        // Needs onCreateView to have run, since only that sets mRefreshLayout.
        mRefreshLayout.finishRefresh();
    }

    public void finishLoadMore() {
        mRefreshLayout.finishLoadMore();
    }

    /** a page that loads no more finishes at once */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Without this call the footer would stay in its loading state.
        refreshLayout.finishLoadMore();
    }
}
