/*
 * Lists red envelopes with a title, an optional notice and an icon whose placeholder depends on
 * the type set on the adapter. Taps on the whole card or on its action view are throttled, and
 * both report the holder's current adapter position to the same ItemClickListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.captcha.ImageLoader;
import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;
import app.ui.holder.RedEnvelopeHolder;
import com.alpha.book.databinding.RedEnvelopeBinding;

import com.alpha.book.R;

import com.alpha.origin.entity.redEnvelope.RedEnvelopeInfo;

import common.BaseListAdapter;
import listener.ItemClickListener;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * The suppression covers the Disposables returned by subscribe in onBindViewHolder, which are not
 * kept.
 */
@SuppressLint("CheckResult")
public class RedEnvelopeAdapter extends BaseListAdapter<RedEnvelopeInfo, RedEnvelopeHolder> {

    private ItemClickListener listener;
    /**
     * Compared against "01" and "02" to pick the placeholder; null or any other value uses the
     * default placeholder.
     */
    private String type;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setType(String type) {
        this.type = type;
    }

    {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public RedEnvelopeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new RedEnvelopeHolder(RedEnvelopeBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RedEnvelopeHolder holder, int position) {
        Context context = ViewHolderUtils.prepareHolder(holder);

        RedEnvelopeInfo item = getItem(position);

        // throttleFirst passes the first click and drops the others for 1000 ms. The handlers read
        // getAdapterPosition when the click arrives, not the position captured at bind time.
        RxView.clicks(holder.itemView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(v -> onCardClicked(holder));
        RxView.clicks(holder.action)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(v -> onActionClicked(holder));

        holder.notice.setSelected(true);

        holder.title.setText(item.getTitle());

        // An empty or null notice hides the view instead of leaving a blank line.
        if (!TextUtils.isEmpty(item.getNotice())) {
            holder.notice.setText(item.getNotice());

            ViewUtils.setVisible(holder.notice, true);
        } else {
            ViewUtils.setVisible(holder.notice, false);
        }

        // The placeholder icon depends on the envelope type
        if ("01".equals(type)) {
            // The placeholder shows until the item's icon loads; only the placeholder resource
            // differs between the three branches.
            ImageLoader.loadWithPlaceholder(holder.icon, item.getIcon(), R.drawable.ic_envelope_type1, context);
        } else if ("02".equals(type)) {
            ImageLoader.loadWithPlaceholder(holder.icon, item.getIcon(), R.drawable.ic_envelope_type2, context);
        } else {
            ImageLoader.loadWithPlaceholder(holder.icon, item.getIcon(), R.drawable.ic_envelope_default, context);
        }
    }

    private void onCardClicked(RedEnvelopeHolder holder) {
        if (listener != null) {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) when the row is no longer bound
            // to an adapter position, and that value is passed on unchanged; the card and action
            // handlers report the same value.
            listener.onItemClick(holder.getAdapterPosition());
        }
    }

    private void onActionClicked(RedEnvelopeHolder holder) {
        if (listener != null) {
            listener.onItemClick(holder.getAdapterPosition());
        }
    }

    @Override
    public void onViewRecycled(@NonNull RedEnvelopeHolder holder) {
        super.onViewRecycled(holder);
    }
}
