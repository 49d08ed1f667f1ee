package com.melrerex.eastbourne.Component.RecyclerAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that loads page after page. While fewer rows than the maximum are loaded (the maximum is
 * unknown until the first page sets it), a loading row follows the last row; once setup() has
 * been called, the loading row coming into view asks the listener for the next page. So the
 * first page is asked for as soon as the list is laid out, and a failed page is asked for again
 * the next time the loading row shows.
 */
public abstract class AbstractScrollToLoadMoreRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnNeedLoadMoreListener {
        void onNeedLoadMore();
    }

    private static final int ITEM_ROW = 0;
    private static final int LOADING_ROW = 1;

    protected List<T> sourceList = new ArrayList<>();
    private int maximum = Integer.MAX_VALUE;
    private OnNeedLoadMoreListener onNeedLoadMoreListener;

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract int getItemLayout();

    /**
     * Asks for the next page whenever a layout or scroll leaves the end of the list in view.
     * RecyclerView reports a scroll of (0, 0) after a layout that changes the rows shown.
     */
    public void setup(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (sourceList.size() < maximum && !view.canScrollVertically(1)) {
                    onNeedLoadMoreListener.onNeedLoadMore();
                }
            }
        });
    }

    public void setOnNeedLoadMoreListener(OnNeedLoadMoreListener listener) {
        this.onNeedLoadMoreListener = listener;
    }

    /**
     * The total number of rows the server has; no page is asked for once that many are loaded.
     */
    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    /**
     * Appends a page; the caller calls notifyDataSetChanged.
     */
    public void updateModel(List<T> models) {
        sourceList.addAll(models);
    }

    @Override
    public int getItemCount() {
        return sourceList.size() < maximum ? sourceList.size() + 1 : sourceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < sourceList.size() ? ITEM_ROW : LOADING_ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LOADING_ROW) {
            return new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) {};
        }
        return getItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false));
    }
}
