/*
 * Implements DiscreteScrollView.qMrJgGhGuM_2 by passing each onScroll call unchanged to a wrapped
 * DiscreteScrollView.dYeZvExXtY_2. onScrollStart and onScrollEnd are left empty, so those events
 * go nowhere.
 */
package ui.scroll;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.lorretra.xysdk.view.discretescrollview.DiscreteScrollView;

public class ForwardingScrollListener<T extends RecyclerView.ViewHolder> implements DiscreteScrollView.qMrJgGhGuM_2<T> {

    private DiscreteScrollView.dYeZvExXtY_2<T> delegate;

    /**
     * The delegate is marked non-null, and every onScroll call reaches it without a null check.
     */
    public ForwardingScrollListener(@NonNull DiscreteScrollView.dYeZvExXtY_2<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onScroll(float scrollPosition, int currentIndex, int newIndex, @Nullable T currentHolder, @Nullable T newHolder) {
        delegate.onScroll(scrollPosition, currentIndex, newIndex, currentHolder, newHolder);
    }

    @Override
    public void onScrollStart(@NonNull T currentItemHolder, int adapterPosition) {

    }

    @Override
    public void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition) {

    }

    /**
     * Two wrappers are equal when their delegates are equal, so separate wrappers around the same
     * delegate compare equal. Any other object falls back to identity comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ForwardingScrollListener) {
            return delegate.equals(((ForwardingScrollListener) o).delegate);
        } else {
            return super.equals(o);
        }
    }
}
