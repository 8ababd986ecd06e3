/*
 * Presents bet operators as grid cells through BaseAdapter, which is given the context and calls
 * createView for each item's view; createView sets only the operator text. getView adds click
 * handling to whatever the base returns by tagging the view with its position and making this
 * adapter its listener. onClick passes that tag to the listener, held in one field that both
 * setters write.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alpha.book.databinding.OperatorItemBinding;
import com.alpha.origin.entity.betting.BetOperator;

import java.util.List;

import adapter.BaseAdapter;
import listener.ItemClickListener;

/**
 * The quick-select buttons of a bet group (all, big, small, odd, even, clear ...), one grid cell
 * each; a tap reports the button's position.
 */
public class OperatorAdapter2 extends BaseAdapter<View, BetOperator> implements View.OnClickListener {

    private ItemClickListener listener;

    public OperatorAdapter2(Context context) {
        super(context);
    }

    public void setItems(List<BetOperator> items) {
        setData(items);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setClickListener(ItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    public View createView(BetOperator data) {
        // The layout is inflated without a parent, so the root's layout attributes are not
        // applied.
        OperatorItemBinding binding = OperatorItemBinding.inflate(LayoutInflater.from(context));
        binding.operatorText.setText(data.getOperator());
        return binding.getRoot();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The tag is set on every call, including reused views, so it always matches the current
        // position.
        view.setTag(position);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getTag() instanceof Integer) {
            listener.onItemClick((Integer) v.getTag());
        }
    }
}
