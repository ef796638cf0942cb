/*
 * Shows purchasable plans in a RecyclerView and tracks one selected row. initData copies the
 * caller's packages into the adapter's own list and redraws. Each ViewHolder's click listener
 * records the tapped position, passes that package and position to onItemClick, then redraws every
 * row. onBindViewHolder fills a row's title, price, device count and recommend tag. It marks the
 * row whose position equals lastSelectedItem and copies that row's price into
 * lastSelectedItemPrice, so the stored price only follows the selection once the selected row has
 * been bound.
 */
package com.bratanex.nat.ui.fragments.payment.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.bratanex.nat.R;
import com.bratanex.nat.databinding.ItemViewPaymentBinding;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlansAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<com.bratanex.nat.ui.fragments.payment.adapter.PlansAdapter.ViewHolder> {
    @org.jetbrains.annotations.NotNull()
    private java.util.List<com.obrovan.model.packages.Package> planDataList = new ArrayList<>();
    private kotlin.jvm.functions.Function2<? super com.obrovan.model.packages.Package, ? super java.lang.Integer, kotlin.Unit> onItemClick;
    /**
     * Starting at 0 makes the first plan selected on first display; the value is not checked
     * against the list size, so a position past the end marks no row.
     */
    private int lastSelectedItem = 0;
    @org.jetbrains.annotations.NotNull()
    private java.lang.String lastSelectedItemPrice = "";
    
    public PlansAdapter() {
        super();
    }
    
    public final int getLastSelectedItem() {
        return lastSelectedItem;
    }
    
    public final void setLastSelectedItem(int lastSelectedItem) {
        this.lastSelectedItem = lastSelectedItem;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getLastSelectedItemPrice() {
        return lastSelectedItemPrice;
    }
    
    public final void setLastSelectedItemPrice(@org.jetbrains.annotations.NotNull()
    java.lang.String lastSelectedItemPrice) {
        this.lastSelectedItemPrice = lastSelectedItemPrice;
    }
    
    public final void initData(@org.jetbrains.annotations.NotNull()
    java.util.List<com.obrovan.model.packages.Package> passedData) {
        planDataList.clear();
        planDataList.addAll(passedData);
        // A full redraw is needed because every row's background, icon and price text may change
        // with new data.
        notifyDataSetChanged();
    }
    
    @java.lang.Override()
    public int getItemCount() {
        return planDataList.size();
    }
    
    @org.jetbrains.annotations.Nullable()
    @SuppressWarnings("unchecked")
    public final kotlin.jvm.functions.Function2<com.obrovan.model.packages.Package, java.lang.Integer, kotlin.Unit> getOnItemClick() {
        // The field accepts a callback taking supertypes of Package and Integer; the cast lets
        // callers invoke it with Package and Integer directly.
        return (Function2<com.obrovan.model.packages.Package, java.lang.Integer, Unit>) onItemClick;
    }
    
    public final void setOnItemClick(@org.jetbrains.annotations.Nullable()
    kotlin.jvm.functions.Function2<? super com.obrovan.model.packages.Package, ? super java.lang.Integer, kotlin.Unit> onItemClick) {
        this.onItemClick = onItemClick;
    }
    
    @java.lang.Override()
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    com.bratanex.nat.ui.fragments.payment.adapter.PlansAdapter.ViewHolder holder, int position) {
        // Alternate row backgrounds
        if (position % 2 == 0) {
            // Example: position 3 gives 3 % 2 = 1 and takes plan_row_odd, while 0, 2 and 4 take
            // plan_row_even; both branches set a background so a recycled row never keeps its old
            // one.
            holder.getBinding().itemLayout.setBackgroundDrawable(holder.getBinding().getRoot().getContext().getDrawable(R.color.plan_row_even));
        } else {
            holder.getBinding().itemLayout.setBackgroundDrawable(holder.getBinding().getRoot().getContext().getDrawable(R.color.plan_row_odd));
        }
        // A recycled holder that showed a recommended plan hides the tag again for any other plan.
        if ("1".equals(planDataList.get(position).getRecommend())) {
            holder.getBinding().recommendTag.setVisibility(View.VISIBLE);
        } else {
            holder.getBinding().recommendTag.setVisibility(View.GONE);
        }
        holder.getBinding().titleText.setText(planDataList.get(position).getTitle());
        // Example: price "9.99" shows as "$ 9.99"; the string is used as given, with no
        // formatting.
        holder.getBinding().priceText.setText("$ " + planDataList.get(position).getPrice());
        // Example: deviceNum 3 shows " / 3 " followed by the device_unit string.
        holder.getBinding().deviceNumText
                .setText(" / " + planDataList.get(position).getDeviceNum() + " "
                + holder.getBinding().getRoot().getContext().getString(R.string.device_unit));
        if (lastSelectedItem == position) {
            // Both branches set the icon, so a recycled holder that showed the selection drops it
            // when bound to another position.
            lastSelectedItemPrice = planDataList.get(position).getPrice();
            holder.getBinding().selectIcon.setImageDrawable(holder.getBinding().selectIcon.getContext().getDrawable(R.drawable.ic_plan_selected));
        } else {
            holder.getBinding().selectIcon.setImageDrawable(holder.getBinding().selectIcon.getContext().getDrawable(R.drawable.ic_plan_unselected));
        }
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public com.bratanex.nat.ui.fragments.payment.adapter.PlansAdapter.ViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; viewType is ignored
        // since every row uses this one layout.
        ItemViewPaymentBinding binding = ItemViewPaymentBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false);
        return new ViewHolder(binding);
    }
    
    public final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        @org.jetbrains.annotations.NotNull()
        private com.bratanex.nat.databinding.ItemViewPaymentBinding binding;
        
        public ViewHolder(@org.jetbrains.annotations.NotNull()
        com.bratanex.nat.databinding.ItemViewPaymentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            View root = binding.getRoot();
            // Installed once per holder; the position is read at click time, so a recycled holder
            // reports the row it currently shows.
            root.setOnClickListener(view -> {
                // A row without a position (NO_POSITION, -1, e.g. during a data refresh) matches no plan.
                if (getAdapterPosition() == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return;
                // Set before the callback, so the callback sees the new index via
                // getLastSelectedItem while getLastSelectedItemPrice still holds the previous
                // row's price until rebinding.
                PlansAdapter.this.setLastSelectedItem(getAdapterPosition());
                Function2<com.obrovan.model.packages.Package, java.lang.Integer, Unit> onItemClick = PlansAdapter.this.getOnItemClick();
                if (onItemClick != null) {
                    onItemClick.invoke(PlansAdapter.this.planDataList.get(getAdapterPosition()), getAdapterPosition());
                }
                // Rebinding all rows moves the selected icon to the new row and refreshes
                // lastSelectedItemPrice.
                PlansAdapter.this.notifyDataSetChanged();
            });
        }
        
        @org.jetbrains.annotations.NotNull()
        public final com.bratanex.nat.databinding.ItemViewPaymentBinding getBinding() {
            return binding;
        }
        
        public final void setBinding(@org.jetbrains.annotations.NotNull()
        com.bratanex.nat.databinding.ItemViewPaymentBinding binding) {
            this.binding = binding;
        }
    }
}
