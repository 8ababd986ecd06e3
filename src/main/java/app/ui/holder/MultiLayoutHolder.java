/*
 * Gives four layout bindings one shared holder type so an adapter can treat rows from any of them
 * alike. Each constructor passes its binding's root to super and copies container, image, title,
 * container2, divider and icon. Only the MultiLayoutBinding constructor also sets label, so with
 * the other three bindings label stays null and must be checked before use.
 */
package app.ui.holder;

import com.alpha.book.databinding.MultiLayoutBinding2;
import com.alpha.book.databinding.MultiLayoutBinding3;
import com.alpha.book.databinding.MultiLayoutBinding4;
import com.alpha.book.databinding.MultiLayoutBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MultiLayoutHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView image;
    public TextView title;
    public LinearLayout container2;
    public View divider;
    public ImageView icon;
    public TextView label;

    /**
     * Overloads are chosen at compile time by the binding's static type, so the caller's binding
     * variable decides which fields get filled.
     */
    public MultiLayoutHolder(MultiLayoutBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        image = binding.image;
        title = binding.title;
        container2 = binding.container2;
        divider = binding.divider;
        icon = binding.icon;
        label = binding.label;
    }
    /**
     * Leaves label unassigned, so it keeps its default null here and in the two constructors
     * below.
     */
    public MultiLayoutHolder(MultiLayoutBinding2 binding) {
        super(binding.getRoot());
        container = binding.container;
        image = binding.image;
        title = binding.title;
        container2 = binding.container2;
        divider = binding.divider;
        icon = binding.icon;
    }
    public MultiLayoutHolder(MultiLayoutBinding3 binding) {
        super(binding.getRoot());
        container = binding.container;
        image = binding.image;
        title = binding.title;
        container2 = binding.container2;
        divider = binding.divider;
        icon = binding.icon;
    }
    public MultiLayoutHolder(MultiLayoutBinding4 binding) {
        super(binding.getRoot());
        container = binding.container;
        image = binding.image;
        title = binding.title;
        container2 = binding.container2;
        divider = binding.divider;
        icon = binding.icon;
    }
}
