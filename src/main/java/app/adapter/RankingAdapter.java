/*
 * Binds RankItem leaderboard rows: an avatar, the user code, a money amount and a rank number, on
 * alternating row backgrounds. The rank shown is the list position plus four, so the first row in
 * this list reads 04. Stable ids are switched on, with each id equal to its position.
 */
package app.adapter;

import com.alpha.book.R;

import app.captcha.ImageLoader;
import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;
import app.ui.holder.ConstraintImageTextsHolder;
import com.alpha.book.databinding.ConstraintImageTextsBinding;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alpha.origin.entity.chat.RankItem;

import common.BaseListAdapter;

import util.DeviceUtils2;
import util.MoneyUtils;

import java.util.Locale;

public class RankingAdapter extends BaseListAdapter<RankItem, ConstraintImageTextsHolder> {

    private int highlightPosition;

    public RankingAdapter() {
        // With stable ids on, RecyclerView matches views to items by getItemId, which here is just
        // the position.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(
            @NonNull ConstraintImageTextsHolder viewHolder, int position
    ) {
        Context context = ViewHolderUtils.resolveContext(viewHolder);

        RankItem item = getItem(position);

        ImageLoader.loadImage(viewHolder.image, item.getHeadImg(), context);
        viewHolder.title.setText(item.getUserCode());

        // When DeviceUtils2.isFeatureEnabled holds, the money string is parsed and reformatted by
        // MoneyUtils.toMoney, and a string that fails to parse is shown raw. Null or empty money
        // is shown unchanged without any parsing.
        if (DeviceUtils2.isFeatureEnabled(context)) {
            if (!TextUtils.isEmpty(item.getMoney())) {
                try {
                    viewHolder.subtitle.setText(MoneyUtils.toMoney(Double.parseDouble(item.getMoney())));
                } catch (Exception e) {
                    viewHolder.subtitle.setText(item.getMoney());
                }
            } else viewHolder.subtitle.setText(item.getMoney());
        } else
            viewHolder.subtitle.setText(item.getMoney());

        // From position 99 onward (rank 103 and up) the rank text is set to 17sp.
        if (position >= 99) {
            viewHolder.detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }

        ViewUtils.setVisible(viewHolder.detail, true);

        // Displayed rank is the position offset by four, padded to two digits
        if (String.valueOf(
                position + 4
        ).length() == 1) {
            // Example: position 0 gives 4, a single digit, printed as 04. Position 6 gives 10,
            // which the else branch prints as is.
            viewHolder.detail.setText(
                    String.format(
                            Locale.SIMPLIFIED_CHINESE, "0%d", position + 4
                    )
            );
        } else {
            viewHolder.detail.setText(String.valueOf(position + 4));
        }

        // Odd positions get c_bg_fe and even positions get c_font_ff. Both are set on every bind
        // so recycled rows pick up the right stripe.
        if (position % 2 != 0) {
            viewHolder.container.setBackgroundResource(R.color.c_bg_fe);
        } else {
            viewHolder.container.setBackgroundResource(R.color.c_font_ff);
        }
    }

    @NonNull
    @Override
    public ConstraintImageTextsHolder onCreateViewHolder(
            @NonNull ViewGroup viewGroup, int viewType
    ) {
        return new ConstraintImageTextsHolder(
                ConstraintImageTextsBinding.inflate(
                        LayoutInflater.from(viewGroup.getContext()),
                        viewGroup,
                        false
                )
        );
    }

    @Override
    public void onViewRecycled(@NonNull ConstraintImageTextsHolder viewHolder) {
        super.onViewRecycled(viewHolder);
    }

    public void setHighlightPosition(int position) {
        this.highlightPosition = position;
    }
}
