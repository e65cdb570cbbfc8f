/*
 * Builds each screen in a fixed order in onCreate. It registers the screen with the stack manager
 * and inflates the layout, wrapping it in a title bar when asked. It then creates the ViewModel
 * from the subclass's type argument and calls initView, initData and initObserver. ViewModels ties
 * the ViewModel's loading state to showLoadingDialog and hideLoadingDialog, which share one dialog
 * made on first use. onDestroy hides that dialog and removes the screen from the stack manager.
 */
package com.calrolix.lib_core.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrolix.lib_core.base.mvvm.BaseViewModel;
import com.calrolix.lib_core.base.mvvm.ViewModels;

/**
 * A screen with its layout, its ViewModel (the type argument), a title bar when it asks for one, the
 * status bar it sets, and a loading dialog while its ViewModel is loading.
 */
public abstract class BaseMvvmActivity<VM extends BaseViewModel> extends AppCompatActivity {
    protected VM mViewModel;
    protected Context mContext;
    private Dialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initObserver();

    /** a title bar (back and the screen's title) above the layout */
    protected boolean isShowTitleBar() {
        return true;
    }

    protected boolean isSetFitSystemWindow() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStackManager.getInstance().addActivity(this);
        // Inflated with no parent, so the root's own layout attributes are not applied.
        View content = getLayoutInflater().inflate(getLayoutId(), null);
        if (isShowTitleBar()) {
            content = withTitleBar(content);
        }
        // Applied to the outermost view, which is the title bar wrapper when there is one.
        content.setFitsSystemWindows(isSetFitSystemWindow());
        setContentView(content);
        // Comes before initView, so all three init methods can use mViewModel.
        mViewModel = ViewModels.of(this, this, this);
        initView();
        initData();
        initObserver();
    }

    /**
     * The title is the activity's title behind an arrow, and a tap on it finishes the screen. The
     * content gets all the height below through height 0 and weight 1.
     */
    private View withTitleBar(View content) {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("‹  " + getTitle());
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels; at a density of 3 this is 36.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        title.setOnClickListener(v -> finish());
        page.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return page;
    }

    /** a transparent status bar over the page, with dark text when [darkText] */
    public void setStatusBar(boolean darkText) {
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // These flags draw the page under the status bar, so the screen may need
        // getStatusBarHeight to pad its top.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public int getStatusBarHeight() {
        return statusBarHeight(this);
    }

    public static int statusBarHeight(Context context) {
        // Reads the system's status bar height dimension, or returns 0 when it is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void showLoadingDialog() {
        // Made once and reused. Back presses and outside taps cannot cancel it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Never shown on a finishing screen, and never shown a second time while showing.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window is destroyed, so the dialog is not left on a destroyed
        // screen.
        hideLoadingDialog();
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
