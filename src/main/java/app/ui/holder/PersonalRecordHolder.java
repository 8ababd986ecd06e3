/*
 * Caches the views of one gift record row, so a recycled row is refilled without lookups.
 * claimButton and its label actionButton are separate views, so the clickable area and its text
 * can be set apart.
 */
package app.ui.holder;

import com.alpha.book.databinding.PersonalRecordItemBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gift record row: remark, type and amount texts, the claim button with its label, and the week
 * and month claim icons. All references come from PersonalRecordItemBinding once.
 */
public class PersonalRecordHolder extends RecyclerView.ViewHolder {
    public View itemLayout;
    public TextView remarkText;
    public TextView typeText;
    public TextView moneyText;
    public View claimButton;
    public TextView actionButton;
    /**
     * The week and month claim icons are two separate views, so each can be shown or hidden on its
     * own.
     */
    public ImageView weekImage;
    public ImageView monthImage;

    public PersonalRecordHolder(PersonalRecordItemBinding binding) {
        super(binding.getRoot());
        itemLayout = binding.itemLayout;
        remarkText = binding.remarkText;
        typeText = binding.typeText;
        moneyText = binding.moneyText;
        claimButton = binding.claimButton;
        actionButton = binding.actionButton;
        weekImage = binding.weekImage;
        monthImage = binding.monthImage;
    }
}
