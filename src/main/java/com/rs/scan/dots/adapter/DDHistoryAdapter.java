/*
 * RecyclerView adapter that shows each DDSupHistoryBean as a row with its time, an image loaded
 * through Glide and a selection checkbox. The checkbox state is written back into the bean, so
 * rebinding a row restores it. Both listeners and canEdit are read during onBindViewHolder, so
 * rows only pick up changes after they are rebound.
 */
package com.rs.scan.dots.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qw.soul2.R;
import com.rs.scan.dots.bean.DDSupHistoryBean;

import java.util.List;

public class DDHistoryAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Held by reference from the constructor; getItemCount reads its size on every call, so edits
     * to the list need a notify call to show up.
     */
    public List<DDSupHistoryBean> mHistoryList;
    /**
     * True hides the checkboxes and false shows them, as applied in onBindViewHolder.
     */
    public boolean canEdit = true;

    public DDHistoryAdapter.OnItemClickListener mOnItemClickListener;
    public DDHistoryAdapter.OnCheckBoxClickListener mOnCheckBoxClickListener;

    public DDHistoryAdapter(Context context, List<DDSupHistoryBean> mHistoryList) {
        this.context = context;
        this.mHistoryList = mHistoryList;
    }

    @Override
    public int getItemCount() {
        return mHistoryList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HistorHolder historHolder = (HistorHolder) holder;
        DDSupHistoryBean historyBean = mHistoryList.get(position);

        // The click handler is attached only if a listener exists at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when the row was bound, not one re-read at
                    // click time.
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        if (canEdit) {
            historHolder.cb_gouxuan_goods.setVisibility(View.GONE);
        } else {
            historHolder.cb_gouxuan_goods.setVisibility(View.VISIBLE);
        }

        historHolder.tv_time.setText(historyBean.getTime());
        // A null or empty URL skips the Glide load, leaving iv_image untouched.
        if (!TextUtils.isEmpty(historyBean.getImageUrl())) {
            Glide.with(context).load(historyBean.getImageUrl()).into(historHolder.iv_image);
        }

        // setChecked fires no OnClickListener, so restoring the bean's state here does not call
        // back into the listener below.
        historHolder.cb_gouxuan_goods.setChecked(historyBean.isSelected());
        historHolder.cb_gouxuan_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs, the checkbox has already toggled, so isChecked() gives
                // the new state to store.
                historyBean.setSelected(historHolder.cb_gouxuan_goods.isChecked());

                if (mOnCheckBoxClickListener != null) {
                    // Passes the bean's id, not the adapter position, along with the checkbox
                    // view.
                    mOnCheckBoxClickListener.onItemClick(historyBean.getId(), historHolder.cb_gouxuan_goods);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        return new HistorHolder(LayoutInflater.from(context).inflate(R.layout.dd__item_history_sup, parent, false));
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public class HistorHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public CheckBox cb_gouxuan_goods;
        public ImageView iv_image;

        /**
         * Views are looked up once per holder and reused across binds.
         */
        public HistorHolder(@NonNull View itemView) {
            super(itemView);
            cb_gouxuan_goods = itemView.findViewById(R.id.cb_gouxuan_history);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_time = itemView.findViewById(R.id.tv_time);

        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(DDHistoryAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnCheckBoxClickListener {
        public void onItemClick(int id, CheckBox isCheck);
    }

    public void setOnCheckBoxClickListener(DDHistoryAdapter.OnCheckBoxClickListener onCheckBoxClickListener) {
        this.mOnCheckBoxClickListener = onCheckBoxClickListener;
    }
}
