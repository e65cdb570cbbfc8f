package com.calrolix.lib_core.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A list adapter over one item layout (BRVAH). convert is declared again here, without nullness, so that
 * the app's adapters may take a nullable holder and item.
 */
public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Subclasses bind one row here. BRVAH supplies the holder and the item for each bound
     * position.
     */
    @Override
    protected abstract void convert(BaseViewHolder holder, T item);
}
