/*
 * Lists video quality options in a RecyclerView and saves the order the user sets by dragging.
 * Each row shows a quality name, and the divider views are hidden when showDivider is false. The
 * touch callback calls onItemMove for each drag step. It moves the item by adjacent swaps, stores
 * the ranks of the new order as one string under a preferences key, then notifies the list.
 */
package com.calreren.fbvideodownloader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calreren.fbvideodownloader.R;
import com.calreren.fbvideodownloader.listener.ItemTouchHelperAdapter;
import com.calreren.fbvideodownloader.model.QualityModel;
import com.calreren.fbvideodownloader.utils.Constants;
import com.calreren.fbvideodownloader.utils.Prefs;

import java.util.Collections;
import java.util.List;

public class VideoQualityAdapter extends RecyclerView.Adapter<VideoQualityAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    private static final String TAG = "VideoQualityAdapter";
    private Context context;
    private List<QualityModel> qualityModelList;
    private boolean showDivider;

    public VideoQualityAdapter(List<QualityModel> qualityModelList, Context context, boolean showDivider) {
        this.qualityModelList = qualityModelList;
        this.context = context;
        this.showDivider = showDivider;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_video_quality, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.tvQualityName.setText(this.qualityModelList.get(position).getQualityName());
        // Dividers are only ever hidden here, never shown again; this holds up because showDivider
        // is fixed for the adapter's lifetime, so recycled holders never need them back.
        if (!this.showDivider) {
            viewHolder.viewTop.setVisibility(View.GONE);
            viewHolder.viewBottom.setVisibility(View.GONE);
        }
    }

    public int getItemCount() {
        return this.qualityModelList.size();
    }

    public void onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps move one item and shift the ones between by a step. Moving 0 to 2 on
        // [A,B,C] gives [B,A,C] and then [B,C,A].
        if (fromPosition < toPosition) {
            for (int position = fromPosition; position < toPosition; position++) {
                Collections.swap(this.qualityModelList, position, position + 1);
            }
        } else {
            for (int position = fromPosition; position > toPosition; position--) {
                Collections.swap(this.qualityModelList, position, position - 1);
            }
        }
        // Persist the new order as a string of quality ranks
        StringBuilder sb = new StringBuilder();
        // Ranks are joined with no separator. If the ranks in list order are 2, 0 and 1, the
        // stored string is "201".
        for (int position = 0; position < this.qualityModelList.size(); position++) {
            sb.append(this.qualityModelList.get(position).getQualityPrefRank());
        }
        Prefs.putString(Constants.VIDEO_QUALITY_PREF_KEY, sb.toString());
        // The list was changed as a single move from fromPosition to toPosition, which matches
        // this notification.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, from the annotated ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvQualityName)
        TextView tvQualityName;
        @BindView(R.id.viewBottom)
        View viewBottom;
        @BindView(R.id.viewTop)
        View viewTop;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
