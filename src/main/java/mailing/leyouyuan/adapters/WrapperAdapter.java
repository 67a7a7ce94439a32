/*
 * Lets an adapter that wraps another RecyclerView adapter hand back the inner one.
 */
package mailing.leyouyuan.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * 用于封装原adapter
 */
public interface WrapperAdapter {
    public RecyclerView.Adapter getWrappedAdapter();
}
