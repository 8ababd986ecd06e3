package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.origin.entity.charge.ChargeAccount;

import common.BaseListAdapter;
import listener.ItemClickListener;

/**
 * The digital-currency channels to choose from in the account popup: one row per channel (its
 * bank name, else its channel name). A tap tells the listener the row's position.
 */
public class AccountPickerAdapter extends BaseListAdapter<ChargeAccount, AccountPickerAdapter.AccountHolder> implements View.OnClickListener {

    private ItemClickListener listener;

    public void setOnItemSelectedListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public AccountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setId(R.id.account_name_text);
        return new AccountHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountHolder holder, int position) {
        ChargeAccount account = getItem(position);
        holder.name.setText(!TextUtils.isEmpty(account.getBankName()) ? account.getBankName() : account.getChannelName());
        holder.name.setTag(position);
        holder.name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getTag() instanceof Integer) {
            listener.onItemClick((Integer) v.getTag());
        }
    }

    public static class AccountHolder extends RecyclerView.ViewHolder {
        final TextView name;

        AccountHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
