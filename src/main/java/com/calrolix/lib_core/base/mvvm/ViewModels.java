package com.calrolix.lib_core.base.mvvm;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.calrolix.lib_core.base.activity.BaseMvvmActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The ViewModel a screen names as the type argument of its base class (the nearest one that names a class) (BaseMvvmActivity&lt;MyViewModel&gt; ...), its
 * loading state shown by the host screen's loading dialog.
 */
public final class ViewModels {
    private ViewModels() {
    }

    @SuppressWarnings("unchecked")
    public static <VM extends BaseViewModel> VM of(ViewModelStoreOwner owner, LifecycleOwner lifecycle, Activity host) {
        Class<?> type = owner.getClass();
        Type argument = null;
        // Walks up from the owner's class until a superclass's first type argument is a class. For
        // example, WebAgreementActivity passes WebActivity and reaches
        // BaseMvvmActivity<MyViewModel>. A type variable such as <VM> is not a class, so the walk
        // goes on. If no class is found, the walk reaches null and throws NullPointerException.
        while (!(argument instanceof Class)) {
            Type superclass = type.getGenericSuperclass();
            argument = superclass instanceof ParameterizedType ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : null;
            type = type.getSuperclass();
        }
        // Scoped to the owner, not the host, so a configuration change returns the same instance.
        VM viewModel = (VM) new ViewModelProvider(owner).get((Class<? extends BaseViewModel>) argument);
        // Values arrive only while the lifecycle is at least started.
        viewModel.getLoading().observe(lifecycle, loading -> {
            // A host that is not a BaseMvvmActivity, or a null host, ignores loading.
            if (!(host instanceof BaseMvvmActivity)) return;
            if (Boolean.TRUE.equals(loading)) ((BaseMvvmActivity<?>) host).showLoadingDialog();
            else ((BaseMvvmActivity<?>) host).hideLoadingDialog();
        });
        return viewModel;
    }
}
