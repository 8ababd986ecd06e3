package app.adapter;

import com.alpha.book.R;
import com.alpha.origin.entity.charge.ChargeBankItem;

import java.util.List;

/**
 * The banks of a deposit channel in the bank sheet: one row per bank name, the chosen one marked.
 * A tap tells the listener the row's position.
 */
public class ChargeBankAdapter extends TextRowAdapter<ChargeBankItem> {

    public ChargeBankAdapter() {
        super(R.id.bank_name_text);
    }

    public List<ChargeBankItem> getData() {
        return getItems();
    }

    @Override
    protected CharSequence textOf(ChargeBankItem item) {
        return item.getItemValue();
    }
}
