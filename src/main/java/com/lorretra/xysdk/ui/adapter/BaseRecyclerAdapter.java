/*
 * Generic base adapter that holds a list of T and can add one footer row of view type 1 after the
 * items. All binding happens in the payload overload of onBindViewHolder. It skips the footer,
 * looks up the item, calls the subclass's onBind and then attaches whichever click, long-click and
 * hover listeners are set. Each listener captures the row's layout position and item at bind time.
 * The add and remove helpers change the list and refresh the whole view.
 */
package com.lorretra.xysdk.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * 创建 Adapter
 *
 * 继承 BaseRecyclerAdapter , 重写 onCreate() 和 onBind() 方法
 * 为 Adapter 增加 footer
 * isShowFooter(boolean) 方法使 footer 显示
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener<T> onItemClickListener;
    private OnLongClickListener<T> onLongClickListener;
    private OnItemHoverListener<T> onItemHoverListener;
    /**
     * A list passed to the constructor is stored by reference, so addAll and remove change the
     * caller's own list.
     */
    public List<T> data = new LinkedList<>();
    private boolean showFooter = false;
    protected String module ;
    /**
     * A null argument keeps the empty LinkedList.
     */
    public BaseRecyclerAdapter(List<T> data) {
        if (data != null)
            this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreate(parent, viewType);
    }

    /**
     * 创建 :
     *
     * @param parent   parent
     * @param viewType viewType
     * @return ViewHolder
     */
    protected abstract BaseViewHolder onCreate(ViewGroup parent, int viewType);

    /**
     * 空实现, 绑定在带 payloads 的 onBindViewHolder 中完成
     * @param holder holder
     * @param realPosition realPosition
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int realPosition) {}

    // footer (view type 1) 不绑定数据
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i, List<Object> list) {
        // The footer's position equals data.size(), so it has no item and is skipped before any
        // lookup.
        if (getItemViewType(i) == 1) {
            return;
        }
        // This position is captured when the row is bound and reaches the callbacks unchanged
        // until the row is bound again.
        int realPosition = holder.getLayoutPosition();
        // A position past the end of the list passes a null item to onBind.
        final T data = this.data.size() <= i ? null : this.data.get(i);
        onBind(holder, i, data, list);
        // Listeners are attached only if they were set before binding; setting one later affects
        // only rows bound afterwards.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, realPosition, data);
                }
            });
        }
        if (onLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onLongClickListener.onLongClick(v, realPosition, data);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
        if (onItemHoverListener != null) {
            holder.itemView.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View v, MotionEvent event) {
                    onItemHoverListener.onHover(v, event, realPosition, data);
                    // Returning false lets the view's own hover handling still run.
                    return false;
                }
            });
        }
    }

    protected abstract void onBind(RecyclerView.ViewHolder holder, int i, T data, List<Object> payloads);

    /**
     * Item ids are just positions, so an id belongs to the slot rather than the item.
     */
    public long getItemId(int position) {
        return position;
    }

    public void setOnLongClickListener(OnLongClickListener<T> onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public OnLongClickListener<T> getOnLongClickListener() {
        return onLongClickListener;
    }

    public void setOnItemHoverListener(OnItemHoverListener<T> onItemHoverListener) {
        this.onItemHoverListener = onItemHoverListener;
    }

    public OnItemHoverListener<T> getOnItemHoverListener() {
        return onItemHoverListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    public static interface OnLongClickListener<T> {
        void onLongClick(View view, int position, T t);
    }

    public static interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T t);
    }

    public static interface OnItemHoverListener<T> {
        void onHover(View view, MotionEvent motionEvent, int position, T t);
    }


    /**
     * The setData hooks do nothing by default; they run only if a subclass's onBind calls them.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Call in onBindViewHolder
         *
         * @param data     data
         * @param position position
         */
        protected void setData(@NonNull T data, int position) {
        }

        ;

        /**
         * Call in onBindViewHolder
         *
         * @param data data
         */
        protected void setData(@NonNull T data, int position, List<Object> payloads) {
        }

        ;

        protected void setData(@NonNull T data) {
        }

        ;
    }

    public List<T> getLstData() {
        return data;
    }

    public void addAll(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * With isClear true the list is emptied and refilled, with a single refresh at the end.
     */
    public void addAll(List<T> list, boolean isClear) {
        if (isClear) {
            removeAll();
        }
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The position is a list index, so passing the footer's position throws
     * IndexOutOfBoundsException.
     */
    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Clears without refreshing the view; addAll(list, true) refreshes afterwards.
     */
    public void removeAll() {
        if (data.size() != 0) data.clear();
    }

    /**
     * With 5 items and the footer shown, the count is 6, position 5 returns type 1 and positions 0
     * to 4 return type 0.
     */
    public int getItemViewType(int currentPosition) {
        if (! showFooter)
            return 0;
        if (currentPosition + 1 == getItemCount()) {
            return 1;
        }
        return 0;
    }

    public int getItemCount() {
        int footer = showFooter ? 1 : 0;

        // The list can be null only if the public data field has been set to null from outside.
        if (data == null) {
            return footer;
        }
        return data.size() + footer;
    }

    /**
     * Sets whether the footer is shown and refreshes the whole list.
     */
    public void isShowFooter(boolean isShowFooter) {
        this.showFooter = isShowFooter;
        notifyDataSetChanged();
    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {
        holder.getLayoutPosition();
        return 0;
    }

    /**
     * Stored for subclasses to read through getModule; nothing in this class uses it.
     */
    public void setModule(String module){
        this.module = module;
    }

    public String getModule(){
        return this.module;
    }
}
