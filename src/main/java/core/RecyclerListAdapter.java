package core;

import androidx.recyclerview.widget.RecyclerView;

import common.BaseListAdapter;

/** The list adapter base under the name the bet screen refers to its history list by. */
public abstract class RecyclerListAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseListAdapter<T, VH> {
}
