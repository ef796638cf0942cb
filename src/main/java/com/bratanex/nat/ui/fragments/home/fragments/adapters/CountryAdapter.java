/*
 * Keeps a list of nodes and the countryId of the kept one. initData reloads both, taking the id
 * from the JSON stored under KEY_SELECTED_NODE, and onBindViewHolder marks the row whose countryId
 * matches. Each ViewHolder sets its click listener once, when it is created, and looks up its node
 * by adapter position at tap time. A tap first checks expiry, then the connect state in the
 * activity's MainViewModel. onItemClicked runs after every tap by a user who isn't expired,
 * whether or not the pick was kept.
 */
package com.bratanex.nat.ui.fragments.home.fragments.adapters;

import static com.obrovan.utils.CommonExtensionsKt.getBaseApplication;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bratanex.nat.R;
import com.bratanex.nat.databinding.ItemViewServerItemBinding;
import com.bratanex.nat.viewmodel.MainViewModel;
import com.google.gson.Gson;
import com.obrovan.model.ConnectState;
import com.obrovan.model.NodeItemData;
import com.obrovan.utils.CommonConstant;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Adapter for the server list of ServersFragment and ServerListBottomSheetFragment. Their click
 * handlers ignore the item, so a pick is kept here: as JSON under settingStorage SELECTED_NODE and
 * in the activity's MainViewModel.nodeData, where home reads it. An expired user's tap shows the
 * upgrade popup instead; a tap while connected or connecting keeps nothing (the list refuses it).
 */
public final class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {
    /**
     * Replaced in place by initData. The click listener indexes it by adapter position.
     */
    @NonNull
    private final List<NodeItemData> nodeList = new ArrayList<>();
    /**
     * Called after the pick is kept or refused; not called for expired users.
     */
    private Function1<NodeItemData, Unit> onItemClicked;
    /**
     * Used only for expired users. If it is null, their tap does nothing at all.
     */
    private Function0<Unit> showUpdatePopup;
    /** The countryId of the kept node; nothing kept yet means the automatic entry (0) is in use. */
    private int selectedId;

    public final void initData(@NonNull List<NodeItemData> passedData) {
        nodeList.clear();
        nodeList.addAll(passedData);
        // With nothing stored, decodeString gives null and Gson.fromJson returns null for a null
        // string, which leads to selectedId 0.
        NodeItemData selected = new Gson().fromJson(getBaseApplication().getSettingsStorage().decodeString(CommonConstant.KEY_SELECTED_NODE), NodeItemData.class);
        // Example: stored JSON with countryId 7 marks the row whose countryId is 7. With nothing
        // stored, only a node whose countryId is 0 gets the selected icon.
        selectedId = selected == null ? 0 : selected.getCountryId();
        notifyDataSetChanged();
    }

    @Nullable
    public final Function1<NodeItemData, Unit> getOnItemClicked() {
        return onItemClicked;
    }

    public final void setOnItemClicked(@Nullable Function1<NodeItemData, Unit> onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    @Nullable
    public final Function0<Unit> getShowUpdatePopup() {
        return showUpdatePopup;
    }

    public final void setShowUpdatePopup(@Nullable Function0<Unit> showUpdatePopup) {
        this.showUpdatePopup = showUpdatePopup;
    }

    @Override
    public int getItemCount() {
        return nodeList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NodeItemData node = nodeList.get(position);
        holder.getBinding().serverNameText.setText(node.getCountryName());
        // Matching is by countryId, not by object identity, so a node rebuilt from the stored JSON
        // still matches its row.
        boolean isSelected = node.getCountryId() == selectedId;
        holder.getBinding().selectionIcon.setImageResource(isSelected ? R.drawable.ic_plan_selected : R.drawable.ic_plan_unselected);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemViewServerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final ItemViewServerItemBinding binding;

        public ViewHolder(@NonNull ItemViewServerItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Set once per holder rather than on each bind, so it reads the node at the holder's
            // current position instead of capturing one.
            binding.getRoot().setOnClickListener(view -> {
                NodeItemData node = nodeList.get(getAdapterPosition());
                if (getBaseApplication().isExpired()) {
                    if (showUpdatePopup != null) {
                        showUpdatePopup.invoke();
                    }
                    return;
                }
                // Reaches the activity through the fragment that hosts the clicked view, so it
                // gets the same MainViewModel instance that HomeActivity and HomeFragment use.
                // FragmentManager.findFragment throws if the list is not shown inside a fragment.
                MainViewModel mainViewModel = new ViewModelProvider(FragmentManager.findFragment(view).requireActivity()).get(MainViewModel.class);
                ConnectState state = mainViewModel.getUiConnectStateFlow().getValue();
                // Any other state, such as DISCONNECT or DISCONNECTING, lets the pick be kept.
                if (state != ConnectState.CONNECTED && state != ConnectState.CONNECTING) {
                    // Written to both places that HomeFragment.selectedNode reads; there, nodeData
                    // takes precedence over the stored JSON.
                    getBaseApplication().getSettingsStorage().encode(CommonConstant.KEY_SELECTED_NODE, new Gson().toJson(node));
                    mainViewModel.getNodeData().setValue(node);
                    selectedId = node.getCountryId();
                    // The whole list is redrawn, so the previously marked row loses its icon as
                    // well.
                    notifyDataSetChanged();
                }
                if (onItemClicked != null) {
                    onItemClicked.invoke(node);
                }
            });
        }

        @NonNull
        public final ItemViewServerItemBinding getBinding() {
            return binding;
        }
    }
}
