/*
 * Gson model for a node list response, holding the arrays under the JSON keys "free" and "vip";
 * either list stays null when its key is absent. @Keep stops shrinking from renaming the fields
 * that Gson reads by reflection.
 */
package com.obrovan.net;

import androidx.annotation.Keep;

import com.obrovan.model.NodeItemData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public final class NodeData {
    @SerializedName("free")
    private ArrayList<NodeItemData> free;
    @SerializedName("vip")
    private ArrayList<NodeItemData> vip;

    public NodeData() {
    }
    public final ArrayList<NodeItemData> getFree() {
        return this.free;
    }

    public final ArrayList<NodeItemData> getVip() {
        return this.vip;
    }

    public final void setFree(ArrayList<NodeItemData> arrayList) {
        this.free = arrayList;
    }

    public final void setVip(ArrayList<NodeItemData> arrayList) {
        this.vip = arrayList;
    }
}
