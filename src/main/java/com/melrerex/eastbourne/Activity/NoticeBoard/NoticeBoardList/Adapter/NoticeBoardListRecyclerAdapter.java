/*
 * Fills notice rows for a scroll-to-load-more base adapter, which takes its row layout from
 * getItemLayout and its holders from getItemViewHolder. onBindViewHolder writes each notice's
 * subject and date from the inherited sourceList. It then binds a callback that opens the detail
 * screen with that notice as an extra.
 */
package com.melrerex.eastbourne.Activity.NoticeBoard.NoticeBoardList.Adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.NoticeBoard.NoticeBoardDetail.NoticeBoardDetailActivity;
import com.melrerex.eastbourne.Component.RecyclerAdapter.AbstractScrollToLoadMoreRecyclerAdapter;
import com.melrerex.eastbourne.Data.Model.NoticeBoard.NoticeBoard;
import com.melrerex.eastbourne.R;

public class NoticeBoardListRecyclerAdapter extends AbstractScrollToLoadMoreRecyclerAdapter<NoticeBoard> {

    interface OnRowItemClickListener {
        void onClick();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new NoticeBoardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        // Holders of any other type that the base class creates are left as they are; only notice
        // rows are filled here.
        if (!(holder0 instanceof NoticeBoardViewHolder)) {
            return ;
        }

        NoticeBoardViewHolder holder = (NoticeBoardViewHolder) holder0;

        // sourceList is inherited, and position indexes it directly with no reordering.
        holder.txtNoticeName.setText(sourceList.get(position).getSubject());
        holder.txtNoticeDate.setText(sourceList.get(position).getNoticeDateString());
        // Replaced on every bind; the lambda reads sourceList at click time using the position
        // captured here.
        holder.setListener(() -> {
            Intent intent = new Intent(holder.txtNoticeDate.getContext(), NoticeBoardDetailActivity.class);
            intent.putExtra(NoticeBoardDetailActivity.NOTICE_KEY, sourceList.get(position));
            holder.txtNoticeDate.getContext().startActivity(intent);
        });
    }

    /**
     * Row layout that the base class uses for notice items.
     */
    @Override
    public int getItemLayout() {
        return R.layout.r_notice_board_a_notice_board_list;
    }

    /**
     * Inner ViewHolder
     */
    class NoticeBoardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtNoticeName;
        TextView txtNoticeDate;
        /**
         * Null until bound; onClick does nothing before that.
         */
        OnRowItemClickListener listener;

        public NoticeBoardViewHolder(View itemView) {
            super(itemView);
            txtNoticeName = itemView.findViewById(R.id.txtNoticeName);
            txtNoticeDate = itemView.findViewById(R.id.txtNoticeDate);

            // the whole row is clickable
            itemView.findViewById(R.id.parent).setOnClickListener(this);
        }

        public void setListener(OnRowItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (this.listener != null) {
                this.listener.onClick();
            }
        }
    }
}
