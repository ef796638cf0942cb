/*
 * RecyclerView adapter that shows OnboardVPData titles and subtitles and tracks one selected row.
 * initData copies a list into the adapter's own and redraws. Each ViewHolder's click toggles
 * selectedPosition, reports the change through the optional onItemClicked callback and redraws
 * every row.
 */
package com.bratanex.nat.ui.fragments.onboarding.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bratanex.nat.databinding.ItemCampaignLayoutBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class DevicesVPAdapter extends RecyclerView.Adapter<DevicesVPAdapter.ViewHolder> {
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    private List<OnboardVPData> dataList;

    /**
     * Optional callback given (0, position) on selection and (0, -1) when the selection is
     * cleared; null means clicks only update selection.
     */
    private Function2<? super Integer, ? super Integer, Unit> onItemClicked;

    public DevicesVPAdapter() {
        this.dataList = new ArrayList<OnboardVPData>();
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    public final Function2<Integer, Integer, Unit> getOnItemClicked() {
        return (Function2<Integer, Integer, Unit>) this.onItemClicked;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void initData(List<OnboardVPData> passedData) {
        Intrinsics.checkNotNullParameter(passedData, "passedData");
        // Clears and refills the adapter's own list, so later changes to passedData do not show up
        // here.
        this.dataList.clear();
        this.dataList.addAll(passedData);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DevicesVPAdapter.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Rows at positions past the current list are left with their old text.
        if (position < this.dataList.size()) {
            holder.getBinding().textSubtitle.setText(this.dataList.get(position).getSubTitleText());
            holder.getBinding().textTitle.setText(this.dataList.get(position).getTitleText());
        }
    }

    @Override
    public DevicesVPAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView adds the row view itself.
        ItemCampaignLayoutBinding binding = ItemCampaignLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new DevicesVPAdapter.ViewHolder(binding);
    }

    public final void setOnItemClicked(Function2<? super Integer, ? super Integer, Unit> onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private ItemCampaignLayoutBinding binding;

        public ViewHolder(ItemCampaignLayoutBinding binding) {
            super(binding.rootView);
            this.binding = binding;
            // The listener reads the holder's position at click time, so a recycled holder reports
            // its current row.
            binding.rootView.setOnClickListener(view -> onItemViewClicked(this, DevicesVPAdapter.this, view));
        }

        // Clicking the already selected item clears the selection, any other item becomes selected
        private static final void onItemViewClicked(ViewHolder holder, DevicesVPAdapter adapter, View view) {
            // Example: with row 2 selected, tapping row 2 sends (0, -1) and sets selectedPosition
            // to -1; tapping row 3 sends (0, 3) and sets it to 3. A holder with no adapter
            // position (-1) while nothing is selected takes the clearing branch.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == adapter.getSelectedPosition()) {
                Function2<Integer, Integer, Unit> onItemClicked = adapter.getOnItemClicked();
                if (onItemClicked != null) {
                    onItemClicked.invoke(0, -1);
                }
                adapter.setSelectedPosition(-1);
                // Redraws every row after the selection changes.
                adapter.notifyDataSetChanged();
            } else {
                Function2<Integer, Integer, Unit> onItemClicked = adapter.getOnItemClicked();
                if (onItemClicked != null) {
                    onItemClicked.invoke(0, holder.getAdapterPosition());
                }
                adapter.setSelectedPosition(holder.getAdapterPosition());
                adapter.notifyDataSetChanged();
            }
        }

        public final ItemCampaignLayoutBinding getBinding() {
            return this.binding;
        }

        public final void setBinding(ItemCampaignLayoutBinding binding) {
            Intrinsics.checkNotNullParameter(binding, "<set-?>");
            this.binding = binding;
        }
    }
}
