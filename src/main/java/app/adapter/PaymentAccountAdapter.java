/*
 * Shows a list of BankAccount entries in a RecyclerView, each as either an account card or an add
 * tile. getItemViewType sends type "00" to view type 0, bound through a LinearMultiHolder, and
 * every other type to view type 1, bound through a PaymentViewHolder; onCreateViewHolder must keep
 * the same mapping. An entry with a user bank id becomes a card with a masked name and number.
 * Otherwise it becomes an add tile whose click reports its position through onClick. Card buttons
 * report a status string through OnStatusChangeListener, while hideActions and the state fields,
 * set before binding, decide whether actions and add tiles show.
 */
package app.adapter;

import com.alpha.book.R;

import com.alpha.book.databinding.PaymentItemBinding;
import com.alpha.book.databinding.BankCardItemBinding;

import app.ui.holder.LinearMultiHolder;
import app.ui.holder.PaymentViewHolder;

import common.BaseListAdapter;
import listener.ItemClickListener;
import app.captcha.AppUtils;
import app.captcha.ImageLoader;
import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.alpha.origin.entity.homepage.BankAccount;

import java.util.Locale;

public class PaymentAccountAdapter extends BaseListAdapter<BankAccount, RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * When true, action buttons are hidden through setHiddenState, and add tiles are made
     * non-clickable and non-focusable.
     */
    private boolean hideActions;
    private ItemClickListener itemClickListener;
    private OnStatusChangeListener actionListener;
    /**
     * Pixel text size of nameText as inflated. It is reapplied on each card bind because types
     * "03" and "04" change it to 16dip, and a recycled holder would otherwise keep that size.
     */
    private float paymentNameTextSize;
    /**
     * Each state field pairs with the type of the same number, and the value "0" hides that type's
     * add tile. All of them start as "0", so add tiles stay hidden until a caller sets another
     * value. For example, setting state01 to "1" lets an unbound "01" entry show its add tile.
     */
    private String state00 = "0";
    private String state01 = "0";
    private String state02 = "0";
    private String state03 = "0";
    private String state04 = "0";

    public PaymentAccountAdapter() {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        BankAccount data = getItem(position);
        // Only the exact string "00" selects view type 0; a null type gives 1.
        if ("00".equals(data.getType())) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setState00(String state00) {
        this.state00 = state00;
    }

    public void setState01(String state01) {
        this.state01 = state01;
    }

    public void setState02(String state02) {
        this.state02 = state02;
    }

    public void setState03(String state03) {
        this.state03 = state03;
    }

    public void setState04(String state04) {
        this.state04 = state04;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Context context = ViewHolderUtils.getContext(holder);
        BankAccount user = getItem(position);
        if (holder instanceof LinearMultiHolder) {
            LinearMultiHolder multiHolder = (LinearMultiHolder) holder;
            if (!TextUtils.isEmpty(user.getImgUrl())) {
                ImageLoader.loadImage(multiHolder.image, user.getImgUrl(), context);
            }

            if (!TextUtils.isEmpty(user.getUserBankId())) {
                ViewUtils.setVisible(multiHolder.cardLayout, true);
                ViewUtils.setVisible(multiHolder.addLayout, false);
                multiHolder.cardLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.account_card_bg));

                if (!TextUtils.isEmpty(user.getAccountName())) {
                    // All but the last character become asterisks, so "abcd" shows "***d"; a
                    // single character shows "*".
                    if (user.getAccountName().length() > 1) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < user.getAccountName().length() - 1; i++) {
                            builder.append("*");
                        }
                        builder.append(user.getAccountName().substring(user.getAccountName().length() - 1));
                        multiHolder.accountNameText.setText(builder.toString());
                    } else {
                        multiHolder.accountNameText.setText("*");
                    }
                }
                multiHolder.subtitle.setText(user.getBankName());
                multiHolder.detail.setText(user.getBankName());
                ViewUtils.setHiddenState(multiHolder.actionButton, hideActions);
                // The lambda captures the position at bind time and reports status "0";
                // actionListener must be set before a click.
                multiHolder.actionButton.setOnClickListener(v -> actionListener.onStatusChanged(position, "0"));

                // Numbers longer than 8 keep the first and last four digits with one asterisk per
                // hidden digit, so "1234567890123456" shows "1234********3456". Shorter numbers
                // become length-minus-one asterisks with no digits, so "12345" shows "****".
                if (!TextUtils.isEmpty(user.getBankNo())) {
                    if (user.getBankNo().length() > 8) {
                        StringBuilder builder = new StringBuilder(user.getBankNo().substring(0, 4));
                        for (int i = 0; i < user.getBankNo().length() - 8; i++) {
                            builder.append("*");
                        }
                        builder.append(user.getBankNo().substring(user.getBankNo().length() - 4));
                        multiHolder.bankNoText.setText(builder.toString());
                    } else {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < user.getBankNo().length() - 1; i++) {
                            builder.append("*");
                        }
                        multiHolder.bankNoText.setText(builder.toString());
                    }
                }
                multiHolder.cardLayout.setPadding(ViewUtils.dpToPx(15, context), ViewUtils.dpToPx(20, context), ViewUtils.dpToPx(15, context), ViewUtils.dpToPx(20, context));
            } else {
                // The icon is tinted only if the vector loads; a null drawable still goes to
                // setImageDrawable and clears the icon.
                VectorDrawableCompat bank = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_add_bank, context.getTheme());
                if (bank != null) {
                    bank.setTint(ContextCompat.getColor(context, R.color.add_bank_tint));
                }
                multiHolder.image2.setImageDrawable(bank);
                multiHolder.addLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.add_bank_bg));
                ViewUtils.setVisible(multiHolder.cardLayout, false);
                ViewUtils.setVisible(multiHolder.addLayout, true);
                AppUtils.setSelectableForeground(context, multiHolder.addLayout);
                // The position is stored as the tile's tag so onClick can read it back.
                multiHolder.addLayout.setTag(position);
                multiHolder.addLayout.setOnClickListener(this);

                // With state00 at "0", the tile just made visible is hidden again. The type check
                // holds for every item bound here, since only type "00" maps to this holder.
                if (state00.equals("0") && user.getType().equals("00")) {
                    ViewUtils.setVisible(multiHolder.addLayout, false);
                }
                if (hideActions) {
                    multiHolder.addLayout.setClickable(false);
                    multiHolder.addLayout.setFocusable(false);
                } else {
                    multiHolder.addLayout.setClickable(true);
                    multiHolder.addLayout.setFocusable(true);
                }

            }
        } else if (holder instanceof PaymentViewHolder) {
            PaymentViewHolder paymentHolder = (PaymentViewHolder) holder;
            // The badge is hidden first and shown again only by a type "04" card with a payment
            // image, so a recycled holder doesn't keep it.
            ViewUtils.setVisible(paymentHolder.paymentImageBadge, false);
            if (!TextUtils.isEmpty(user.getUserBankId())) {
                ViewUtils.setVisible(paymentHolder.cardLayout, true);
                ViewUtils.setVisible(paymentHolder.addLayout, false);
                if (!TextUtils.isEmpty(user.getAccountName())) {
                    if (user.getAccountName().length() > 1) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < user.getAccountName().length() - 1; i++) {
                            builder.append("*");
                        }
                        builder.append(user.getAccountName().substring(user.getAccountName().length() - 1));
                        paymentHolder.nameText.setText(builder.toString());
                    } else {
                        paymentHolder.nameText.setText("*");
                    }
                }
                paymentHolder.accountNoText.setText(user.getBankNo());
                paymentHolder.cardLayout.setPadding(ViewUtils.dpToPx(15, context), ViewUtils.dpToPx(20, context), ViewUtils.dpToPx(15, context), ViewUtils.dpToPx(20, context));
                // Restores the inflated size before the type switch, because "03" and "04" may
                // override it.
                paymentHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, paymentNameTextSize);
                // The action button is hidden and unwired by default. Only types "03" and "04"
                // show it (subject to hideActions) and attach a listener that reports status "1"
                // or "2".
                ViewUtils.setVisible(paymentHolder.actionButton, false);
                paymentHolder.actionButton.setOnClickListener(null);
                // A null type is treated as an empty string, so it falls to default, which clears
                // the icon.
                switch (user.getType() == null ? "" : user.getType()) {
                    case "01":
                        paymentHolder.typeIcon.setImageResource(R.drawable.ic_type01);
                        paymentHolder.cardLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.account_card_bg));
                        break;
                    case "02":
                        paymentHolder.typeIcon.setImageResource(R.drawable.ic_type02);
                        paymentHolder.cardLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.account_card_bg));
                        break;
                    case "03": // 虚拟币
                        paymentHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        paymentHolder.typeIcon.setImageResource(R.drawable.ic_type03);
                        paymentHolder.cardLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.account_card_bg));
                        // The name line is replaced by the currency label and the getDigiccyName
                        // value, joined by a colon.
                        paymentHolder.nameText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s:%s", context.getString(R.string.currency_label), user.getDigiccyName()));
                        if (!TextUtils.isEmpty(user.getBankNo())) {
                            if (user.getBankNo().length() > 8) {
                                StringBuilder builder = new StringBuilder(user.getBankNo().substring(0, 4));
                                for (int i = 0; i < user.getBankNo().length() - 8; i++) {
                                    builder.append("*");
                                }
                                builder.append(user.getBankNo().substring(user.getBankNo().length() - 4));
                                // Only numbers longer than 8 get the account-number label prefix;
                                // shorter ones show bare asterisks.
                                paymentHolder.accountNoText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s:%s", context.getString(R.string.account_no_label), builder.toString()));
                            } else {
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < user.getBankNo().length() - 1; i++) {
                                    builder.append("*");
                                }
                                paymentHolder.accountNoText.setText(builder.toString());
                            }
                        }
                        ViewUtils.setHiddenState(paymentHolder.actionButton, hideActions);
                        paymentHolder.actionButton.setOnClickListener(view -> onStatusOneClicked(position, view));
                        break;
                    case "04":
                        paymentHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        // With a payment image URL, the badge shows and the image loads with
                        // ic_type04 as placeholder. Otherwise only the static icon is set.
                        if (!TextUtils.isEmpty(user.getPaymentImgUrl())) {
                            ViewUtils.setVisible(paymentHolder.paymentImageBadge, true);
                            ImageLoader.loadImageWithPlaceholder(paymentHolder.typeIcon, user.getPaymentImgUrl(), R.drawable.ic_type04, context);
                        } else {
                            ViewUtils.setVisible(paymentHolder.paymentImageBadge, false);
                            paymentHolder.typeIcon.setImageResource(R.drawable.ic_type04);
                        }
                        paymentHolder.cardLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.account_card_bg));
                        paymentHolder.nameText.setText(user.getBankName());
                        if (!TextUtils.isEmpty(user.getBankNo())) {
                            if (user.getBankNo().length() > 8) {
                                StringBuilder builder = new StringBuilder(user.getBankNo().substring(0, 4));
                                for (int i = 0; i < user.getBankNo().length() - 8; i++) {
                                    builder.append("*");
                                }
                                builder.append(user.getBankNo().substring(user.getBankNo().length() - 4));
                                paymentHolder.accountNoText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s", builder.toString()));
                            } else {
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < user.getBankNo().length() - 1; i++) {
                                    builder.append("*");
                                }
                                paymentHolder.accountNoText.setText(builder.toString());
                            }
                        }
                        ViewUtils.setHiddenState(paymentHolder.actionButton, hideActions);
                        paymentHolder.actionButton.setOnClickListener(view -> onStatusTwoClicked(position, view));
                        break;
                    default:
                        paymentHolder.typeIcon.setImageResource(R.color.blank);
                        break;
                }
            } else {
                ViewUtils.setVisible(paymentHolder.cardLayout, false);
                ViewUtils.setVisible(paymentHolder.addLayout, true);
                AppUtils.setSelectableForeground(context, paymentHolder.addLayout);

                switch (user.getType()) {
                    case "01":
                        // Each case sets its own tinted icon, background and add text; default
                        // clears only the text and leaves the icon and background as they were.
                        VectorDrawableCompat wechat = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_add_type01, context.getTheme());
                        if (wechat != null) {
                            wechat.setTint(ContextCompat.getColor(context, R.color.add_type01_tint));
                        }
                        paymentHolder.addIcon.setImageDrawable(wechat);
                        paymentHolder.addLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.add_type01_bg));
                        paymentHolder.addText.setText(R.string.add_type01);
                        break;
                    case "02":
                        VectorDrawableCompat alipay = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_add_type02, context.getTheme());
                        if (alipay != null) {
                            alipay.setTint(ContextCompat.getColor(context, R.color.add_type02_tint));
                        }
                        paymentHolder.addIcon.setImageDrawable(alipay);
                        paymentHolder.addLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.add_type02_bg));
                        paymentHolder.addText.setText(R.string.add_type02);
                        break;
                    case "03": // 虚拟币
                        VectorDrawableCompat bitcoin = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_add_type03, context.getTheme());
                        if (bitcoin != null) {
                            bitcoin.setTint(ContextCompat.getColor(context, R.color.add_type03_tint));
                        }
                        paymentHolder.addIcon.setImageDrawable(bitcoin);
                        paymentHolder.addLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.add_type03_bg));
                        paymentHolder.addText.setText(R.string.add_type03);
                        break;
                    case "04":
                        VectorDrawableCompat qrPayment = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_add_type04, context.getTheme());
                        if (qrPayment != null) {
                            qrPayment.setTint(ContextCompat.getColor(context, R.color.add_type04_tint));
                        }
                        paymentHolder.addIcon.setImageDrawable(qrPayment);
                        paymentHolder.addLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.add_type04_bg));
                        paymentHolder.addText.setText(R.string.add_type04);
                        break;
                    default:
                        paymentHolder.addText.setText("");
                        break;
                }
                paymentHolder.addLayout.setTag(position);
                paymentHolder.addLayout.setOnClickListener(this);
                if (hideActions) {
                    paymentHolder.addLayout.setClickable(false);
                    paymentHolder.addLayout.setFocusable(false);
                } else {
                    paymentHolder.addLayout.setClickable(true);
                    paymentHolder.addLayout.setFocusable(true);
                }
                // Only the first matching check applies. A state of "0" hides that type's tile,
                // while an empty or other value leaves it shown; for example, state02 "1" with
                // type "02" keeps the tile.
                if (!TextUtils.isEmpty(state01) && state01.equals("0") && user.getType().equals("01")) {
                    ViewUtils.setVisible(paymentHolder.addLayout, false);
                } else if (!TextUtils.isEmpty(state02) && state02.equals("0") && user.getType().equals("02")) {
                    ViewUtils.setVisible(paymentHolder.addLayout, false);
                } else if (!TextUtils.isEmpty(state03) && state03.equals("0") && user.getType().equals("03")) {
                    ViewUtils.setVisible(paymentHolder.addLayout, false);
                } else if (!TextUtils.isEmpty(state04) && state04.equals("0") && user.getType().equals("04")) {
                    ViewUtils.setVisible(paymentHolder.addLayout, false);
                }
            }
            // Runs after both branches and hides nameText whenever its current text is empty.
            ViewUtils.setVisible(paymentHolder.nameText, !TextUtils.isEmpty(paymentHolder.nameText.getText()));
        }
    }

    /**
     * Both helpers ignore the clicked view and forward the bound position with status "1" (type
     * "03") or "2" (type "04").
     */
    private void onStatusOneClicked(int position, View view) {
        actionListener.onStatusChanged(position, "1");
    }

    private void onStatusTwoClicked(int position, View view) {
        actionListener.onStatusChanged(position, "2");
    }

    public void setHideActions(boolean hideActions) {
        this.hideActions = hideActions;
    }

    @Override
    public void onClick(View view) {
        // Shared by every add tile: it reads back the Integer position stored as the tile's tag
        // and passes it on, and does nothing if no ItemClickListener is set.
        if (itemClickListener != null)
            itemClickListener.onItemClick((Integer) view.getTag());
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 0 comes from getItemViewType for type "00" and gets the BankCardItemBinding
        // layout; any other value gets PaymentItemBinding.
        if (viewType == 0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new LinearMultiHolder(BankCardItemBinding.inflate(inflater, parent, false));
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            PaymentViewHolder paymentHolder = new PaymentViewHolder(PaymentItemBinding.inflate(inflater, parent, false));
            // Each new payment holder overwrites paymentNameTextSize with its freshly inflated
            // nameText size in pixels, before any bind can change it.
            paymentNameTextSize = paymentHolder.nameText.getTextSize();
            return paymentHolder;
        }
    }

    public void setActionListener(OnStatusChangeListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Status strings sent are "0" from the type "00" card button, "1" from type "03" cards and "2"
     * from type "04" cards.
     */
    public interface OnStatusChangeListener {
        void onStatusChanged(int position, String status);
    }
}
