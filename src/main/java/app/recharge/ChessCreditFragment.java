/*
 * Lets a logged-in user move an amount between two platform wallets, shows each platform's balance
 * in a grid, and previews a currency conversion while the amount is typed. initView reads the base
 * currency, creates a TransferPresenter with the fragment as its view, and wires the selectors,
 * the throttled submit button and the amount watcher. Picking a source or destination platform
 * stores its id, name and currency in fields and may request an exchange rate. Submitting opens a
 * confirm dialog, and confirming passes the parsed amount and both ids to
 * presenter.submitTransfer. The presenter's platform list is shared state: the picker, the pick
 * handlers, the adapter and onPlatformsLoaded all index into it.
 */
package app.recharge;

import app.captcha.AppUtils;
import app.captcha.ViewUtils;

import com.bigkoo.pickerview.view.OptionsPickerView;

import com.alpha.book.R;

import app.adapter.CountdownButtonAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.ChessCreditBinding;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alpha.origin.entity.charge.ChargeInfo;

import com.alpha.origin.entity.chess.PlatformInfo;

import core.AppConfig;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.chess.transfer.BalanceView;
import app.chess.transfer.CreditConfirmDialog;
import app.chess.transfer.PresenterBase;
import app.chess.transfer.TransferPresenter;

import util.DeviceUtils2;
import util.MoneyUtils;
import util.ToastUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.jakewharton.rxbinding4.view.RxView;

/**
 * Acts as the presenter's view, as the confirm dialog's listener, as the balance grid's item
 * listener and as the click handler for both platform selectors.
 */
public class ChessCreditFragment extends BaseBindingFragment<ChessCreditBinding> implements BalanceView, CreditConfirmDialog.ConfirmListener, ItemClickListener, View.OnClickListener {

    /**
     * Grid adapter for per-platform balances with per-item countdowns. It is null until
     * setupBalanceList runs, which is why the callbacks check it.
     */
    private CountdownButtonAdapter adapter;
    /**
     * Created in initView and holds the platform list that every pick handler reads by index at
     * the moment of the pick.
     */
    private PresenterBase presenter;
    /**
     * Set true by onTransferSuccess and resetForm, and cleared by resetLoaded and disableControls.
     * While it is true, refreshBalances skips the reload.
     */
    private boolean dataLoaded = false;
    /**
     * When true, initView forces a platform load whatever the login state or display mode.
     */
    private boolean refreshOnStart = false;
    /**
     * An empty or null id means that side is unselected. A main-wallet platform's currency is
     * stored as baseCurrency, which initView reads from AppConfig.
     */
    private String fromPlatformId, toPlatformId, fromCurrency, toCurrency, baseCurrency;
    private String fromPlatformName, toPlatformName;
    /**
     * Rebuilt on every showPlatformPicker call. The confirm and cancel handlers act on whichever
     * picker was built last.
     */
    private OptionsPickerView<PlatformInfo> platformPicker;
    /**
     * Last non-null rate from onExchangeRateLoaded. It is never cleared, so a rate for an earlier
     * currency pair stays until a new one arrives.
     */
    private ChargeInfo exchangeRateInfo;
    public ChessCreditFragment(boolean hasParameter){
        refreshOnStart =hasParameter;
    }

    public ChessCreditFragment() {
        refreshOnStart = false;
    }


    /**
     * type 1 fills the source side and type 2 the destination side, and textview receives the
     * chosen label. If no list is loaded yet, this starts a forced load and returns without
     * showing anything, so the user must tap again. With an empty baseCurrency it returns
     * silently.
     */
    private void showPlatformPicker(TextView  textview,int type) {
        if (presenter.getPlatforms() == null || TextUtils.isEmpty(baseCurrency)){
            if (presenter.getPlatforms() == null){
                presenter.loadPlatforms(true);
            }
            return;
        }
        // The two builders differ only in centre text colour and layout styler, and each sends
        // picks to its own handler.
        if (DeviceUtils2.isDarkMode(requireContext()))
            platformPicker = new OptionsPickerBuilder(requireContext(), (options1, option2, options3, v) -> onPlatformPickedDark(type, textview, options1, option2, options3, v))
                    .setLayoutRes(R.layout.watch_picker_options, this::stylePickerDark)
                    .setDividerColor(ContextCompat.getColor(requireContext(), R.color.picker_accent))
                    .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.picker_text_dark))
                    .setTitleBgColor(ContextCompat.getColor(requireContext(), R.color.picker_accent))
                    .setBgColor(ContextCompat.getColor(requireContext(), R.color.picker_divider))
                    .build();
        else
            platformPicker = new OptionsPickerBuilder(requireContext(), (options1, option2, options3, v) -> onPlatformPickedLight(type, textview, options1, option2, options3, v))
                    .setLayoutRes(R.layout.watch_picker_options, this::stylePickerLight)
                    .setDividerColor(ContextCompat.getColor(requireContext(), R.color.picker_accent))
                    .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.picker_option_light))
                    .setTitleBgColor(ContextCompat.getColor(requireContext(), R.color.picker_accent))
                    .setBgColor(ContextCompat.getColor(requireContext(), R.color.picker_divider))
                    .build();
        // The picker shows this list, but the handlers look up options1 in
        // presenter.getPlatforms() again when the pick arrives.
        platformPicker.setPicker(presenter.getPlatforms());

        platformPicker.show();

    }

    /**
     * Checks only for a non-empty amount text and two non-empty ids. submitCredit handles a zero
     * or unparsable amount, and the pick handlers stop both sides from naming the same platform.
     */
    private boolean canSubmit() {
        if (TextUtils.isEmpty(((ChessCreditBinding) binding).amountInput.getText())) {
            return false;
        }

        if (TextUtils.isEmpty(fromPlatformId)) {
            return false;
        }
        return !TextUtils.isEmpty(toPlatformId);
    }


    /**
     * Rewrites exchangeHint for the typed amount. Empty input or equal currencies restore the
     * text9 hint. When the currencies differ and one side is the base currency, the hint becomes
     * amount, scur, ≈, product and base currency. For example, "100" at rate 7.2 gives 720
     * formatted by MoneyUtils.format(2, …). When neither side is the base currency, the hint is
     * left as it was.
     */
    private void afterAmountChanged(Editable s) {
        // Until a positive rate has arrived through onExchangeRateLoaded, typing leaves the hint as it
        // was.
        if (exchangeRateInfo == null || exchangeRateInfo.getExchangeRate() <= 0){
            return;
        }
        // Missing currencies mean a side is still unpicked, so the hint is left alone.
        if (!TextUtils.isEmpty(s.toString())){
            if (TextUtils.isEmpty(fromCurrency) || TextUtils.isEmpty(toCurrency) || TextUtils.isEmpty(baseCurrency)) {
                return;
            }
            if (fromCurrency.equals(toCurrency)){
                ((ChessCreditBinding) binding).exchangeHint.setText(getString(R.string.text9));
            }else {
                // show the converted amount next to the entered one
                if (!DeviceUtils2.isSimpleMode(requireContext()) && !DeviceUtils2.isDarkMode(requireContext())) {
                    // Both branches label the converted value with the base currency: fromCurrency
                    // here, toCurrency in the branch below.
                    if (fromCurrency.equals(baseCurrency)){
                        try {
                            ((ChessCreditBinding) binding).exchangeHint.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s≈%s%s",
                                    s.toString(),exchangeRateInfo.getScur(),
                                    MoneyUtils.format(2,Double.parseDouble(s.toString()) * exchangeRateInfo.getExchangeRate()) , fromCurrency));
                        }catch (Exception e){
                            // A parse failure, such as a lone ".", is swallowed and the hint keeps
                            // its previous text.
                            e.printStackTrace();
                        }
                    }else if (toCurrency.equals(baseCurrency)){
                        try {
                            ((ChessCreditBinding) binding).exchangeHint.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s≈%s%s",
                                    s.toString(),exchangeRateInfo.getScur(),
                                    MoneyUtils.format(2,Double.parseDouble(s.toString()) * exchangeRateInfo.getExchangeRate()), toCurrency));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                } else if (DeviceUtils2.isRateHintMode(requireContext())) {
                    if (fromCurrency.equals(baseCurrency)){
                        try {
                            ((ChessCreditBinding) binding).exchangeHint.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s≈%s%s",
                                    s.toString(),exchangeRateInfo.getScur(),
                                    MoneyUtils.format(2,Double.parseDouble(s.toString()) * exchangeRateInfo.getExchangeRate()) , fromCurrency));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if (toCurrency.equals(baseCurrency)){
                        try {
                            ((ChessCreditBinding) binding).exchangeHint.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s≈%s%s",
                                    s.toString(),exchangeRateInfo.getScur(),
                                    MoneyUtils.format(2,Double.parseDouble(s.toString()) * exchangeRateInfo.getExchangeRate()), toCurrency));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                } else {
                    // The empty-input branch later sets the text again but does not change
                    // visibility.
                    ViewUtils.setVisible(((ChessCreditBinding) binding).exchangeHint, false);
                }
            }

        }else {
            ((ChessCreditBinding) binding).exchangeHint.setText(getString(R.string.text9));
        }
    }

    /**
     * Only changes the background. The button stays enabled, and the real gate is the canSubmit
     * check in submitCredit.
     */
    private void updateSubmitButton() {
        if (canSubmit()) {

            ((ChessCreditBinding) binding).submitButton.setBackgroundResource(R.drawable.but11);

        } else {

            ((ChessCreditBinding) binding).submitButton.setBackgroundResource(R.drawable.but1);
        }
    }

    /**
     * Three-column grid. Setting this fragment as the listener routes the adapter's onItemClick
     * and onItemUpdated calls here.
     */
    private void setupBalanceList() {
        ((ChessCreditBinding) binding).balanceList.setHasFixedSize(true);
        ((ChessCreditBinding) binding).balanceList.setItemAnimator(new DefaultItemAnimator());
        ((ChessCreditBinding) binding).balanceList.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
        adapter = new CountdownButtonAdapter();
        adapter.setListener(this);
        ((ChessCreditBinding) binding).balanceList.setAdapter(adapter);
    }

    /**
     * Called from the throttled click stream; the clicked value o is unused. A zero amount shows
     * text21. Non-numeric text throws inside the try and is only printed, so no dialog appears.
     */
    private void submitCredit(Object o) throws Exception {
        if (canSubmit()) {
            try {
                if (Double.parseDouble(((ChessCreditBinding) binding).amountInput.getText().toString()) == 0) {
                    ToastUtils.show(R.string.text21, requireContext());
                    return;
                } else {

                    // The dialog only displays the amount. onConfirmTransfer parses the field again when
                    // the user confirms.
                    CreditConfirmDialog dialog = CreditConfirmDialog.newInstance(fromPlatformName,toPlatformName, Double.parseDouble(((ChessCreditBinding) binding).amountInput.getText().toString()));
                    dialog.setConfirmListener(this);
                    // Uses the child fragment manager, so the dialog belongs to this fragment.
                    // commitAllowingStateLoss lets the add go through even after state is saved.
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(dialog, "tg_chess_credit_confirm");
                    transaction.commitAllowingStateLoss();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * For type 1 it fills the source side and for type 2 the destination. Choosing the platform
     * already on the other side shows text19 and changes nothing. When both currencies are known
     * and differ, it requests the rate for the non-base currency, or for fromCurrency when neither
     * is base. For example, from X to base fetches X, and from X to Y fetches X. Equal currencies
     * reset currencyText to the local currency.
     */
    private void onPlatformPickedDark(int selected,TextView  textView, int options1, int option2, int options3, View v) {
        if (selected == 1){
            if (!TextUtils.isEmpty(toPlatformId) && toPlatformId.equals(presenter.getPlatforms().get(options1).getPlatformId())) {
                ToastUtils.show(R.string.text19, requireContext());
            } else {
                fromPlatformId = presenter.getPlatforms().get(options1).getPlatformId();
                fromPlatformName = presenter.getPlatforms().get(options1).getPlatformName();
                // the main wallet always holds the base currency
                if ("1".equals(presenter.getPlatforms().get(options1).getIsMain())){
                    fromCurrency = baseCurrency;
                }else {
                    fromCurrency = presenter.getPlatforms().get(options1).getCurrency();
                }
                // The balance suffix is always the local currency, whatever the platform's own
                // currency.
                textView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s       %s", presenter.getPlatforms().get(options1).getPlatformName(),
                        MoneyUtils.format(2,presenter.getPlatforms().get(options1).getBalance()) + AppConfig.localCurrency.get(requireContext())));
                if (!TextUtils.isEmpty(fromCurrency) && !TextUtils.isEmpty(toCurrency) ){
                    if (!fromCurrency.equals(toCurrency)){
                        if (fromCurrency.equals(baseCurrency)){
                            presenter.fetchExchangeRate(toCurrency);
                        }else {
                            presenter.fetchExchangeRate(fromCurrency);
                        }
                    }else
                        ((ChessCreditBinding) binding).currencyText.setText(AppConfig.localCurrency.get(requireContext()));
                }
            }
        }else if (selected == 2){
            if (!TextUtils.isEmpty(fromPlatformId) && fromPlatformId.equals(presenter.getPlatforms().get(options1).getPlatformId())) {
                ToastUtils.show(R.string.text19, requireContext());
            } else {
                toPlatformId = presenter.getPlatforms().get(options1).getPlatformId();
                toPlatformName =  presenter.getPlatforms().get(options1).getPlatformName();
                if ("1".equals(presenter.getPlatforms().get(options1).getIsMain())){
                    toCurrency = baseCurrency;
                }else {
                    toCurrency = presenter.getPlatforms().get(options1).getCurrency();
                }
                textView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s       %s", presenter.getPlatforms().get(options1).getPlatformName(),
                        MoneyUtils.format(2,presenter.getPlatforms().get(options1).getBalance()) + AppConfig.localCurrency.get(requireContext())));
                if (!TextUtils.isEmpty(fromCurrency) && !TextUtils.isEmpty(toCurrency) ){
                    if (!fromCurrency.equals(toCurrency)){
                        if (fromCurrency.equals(baseCurrency)){
                            presenter.fetchExchangeRate(toCurrency);
                        }else {
                            presenter.fetchExchangeRate(fromCurrency);
                        }
                    }else
                        ((ChessCreditBinding) binding).currencyText.setText(AppConfig.localCurrency.get(requireContext()));
                }
            }
        }

        // Runs even after a rejected pick. Clearing the amount also fires afterTextChanged, so the
        // button and hint are recomputed.
        updateSubmitButton();
        ((ChessCreditBinding) binding).amountInput.setText("");
        ((ChessCreditBinding) binding).exchangeHint.setText(R.string.text9);
    }

    private void onConfirmClickDark(View v) {
        // returnData hands the picker's current wheel position to the select listener given to the
        // builder, which is onPlatformPickedDark. Dismissing first would lose the pick.
        platformPicker.returnData();
        platformPicker.dismiss();
    }

    private void onCancelClickDark(View v) {
        platformPicker.dismiss();
    }

    /**
     * Styles the custom watch_picker_options layout for dark mode, sets the text10 title and wires
     * its own confirm and cancel buttons.
     */
    private void stylePickerDark(View view) {
        View topbar = view.findViewById(R.id.topbar);
        topbar.setBackgroundResource(R.color.picker_topbar);

        TextView confirmTextview = (TextView) view.findViewById(R.id.btnSubmit);
        confirmTextview.setTextColor(ContextCompat.getColor(requireContext(), R.color.picker_text_dark));

        TextView cancelTextview = (TextView) view.findViewById(R.id.btnCancel);
        cancelTextview.setTextColor(ContextCompat.getColor(requireContext(), R.color.picker_topbar));

        RelativeLayout contentContainer = view.findViewById(R.id.content_container);
        contentContainer.setBackgroundResource(R.color.picker_content);

        TextView titleTextview = view.findViewById(R.id.tvTitle);
        titleTextview.setTextColor(ContextCompat.getColor(requireContext(), R.color.picker_text_dark));
        titleTextview.setText(getString(R.string.text10));

        confirmTextview.setOnClickListener(vx -> onConfirmClickDark(vx));
        cancelTextview.setOnClickListener(vx -> onCancelClickDark(vx));
    }

    /**
     * Same logic as onPlatformPickedDark, line for line. A change to one must be copied to the
     * other, or the two modes will behave differently.
     */
    private void onPlatformPickedLight(int selected,TextView  textView, int options1, int option2, int options3, View v) {
        if (selected == 1){
            if (!TextUtils.isEmpty(toPlatformId) && toPlatformId.equals(presenter.getPlatforms().get(options1).getPlatformId())) {
                ToastUtils.show(R.string.text19, requireContext());
            } else {
                fromPlatformId = presenter.getPlatforms().get(options1).getPlatformId();
                fromPlatformName = presenter.getPlatforms().get(options1).getPlatformName();
                if ("1".equals(presenter.getPlatforms().get(options1).getIsMain())){
                    fromCurrency = baseCurrency;
                }else {
                    fromCurrency = presenter.getPlatforms().get(options1).getCurrency();
                }
                textView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s       %s", presenter.getPlatforms().get(options1).getPlatformName(),
                        MoneyUtils.format(2,presenter.getPlatforms().get(options1).getBalance()) + AppConfig.localCurrency.get(requireContext())));
                if (!TextUtils.isEmpty(fromCurrency) && !TextUtils.isEmpty(toCurrency) ){
                    if (!fromCurrency.equals(toCurrency)){
                        if (fromCurrency.equals(baseCurrency)){
                            presenter.fetchExchangeRate(toCurrency);
                        }else {
                            presenter.fetchExchangeRate(fromCurrency);
                        }
                    }else
                        ((ChessCreditBinding) binding).currencyText.setText(AppConfig.localCurrency.get(requireContext()));
                }
            }
        }else if (selected == 2){
            if (!TextUtils.isEmpty(fromPlatformId) && fromPlatformId.equals(presenter.getPlatforms().get(options1).getPlatformId())) {
                ToastUtils.show(R.string.text19, requireContext());
            } else {
                toPlatformId = presenter.getPlatforms().get(options1).getPlatformId();
                toPlatformName =  presenter.getPlatforms().get(options1).getPlatformName();
                if ("1".equals(presenter.getPlatforms().get(options1).getIsMain())){
                    toCurrency = baseCurrency;
                }else {
                    toCurrency = presenter.getPlatforms().get(options1).getCurrency();
                }
                textView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s       %s", presenter.getPlatforms().get(options1).getPlatformName(),
                        MoneyUtils.format(2,presenter.getPlatforms().get(options1).getBalance()) + AppConfig.localCurrency.get(requireContext())));
                if (!TextUtils.isEmpty(fromCurrency) && !TextUtils.isEmpty(toCurrency) ){
                    if (!fromCurrency.equals(toCurrency)){
                        if (fromCurrency.equals(baseCurrency)){
                            presenter.fetchExchangeRate(toCurrency);
                        }else {
                            presenter.fetchExchangeRate(fromCurrency);
                        }
                    }else
                        ((ChessCreditBinding) binding).currencyText.setText(AppConfig.localCurrency.get(requireContext()));
                }
            }
        }

        updateSubmitButton();
        ((ChessCreditBinding) binding).amountInput.setText("");
        ((ChessCreditBinding) binding).exchangeHint.setText(R.string.text9);
    }

    private void onConfirmClickLight(View v) {

        // Delivers the selection to onPlatformPickedLight before the picker closes.
        platformPicker.returnData();
        platformPicker.dismiss();
    }

    private void onCancelClickLight(View v) {

        platformPicker.dismiss();
    }

    /**
     * Light counterpart of stylePickerDark. Only the confirm and title text colour differ.
     */
    private void stylePickerLight(View view) {

        View topbar = view.findViewById(R.id.topbar);
        topbar.setBackgroundResource(R.color.picker_topbar);

        TextView confirmTextview = (TextView) view.findViewById(R.id.btnSubmit);
        confirmTextview.setTextColor(ContextCompat.getColor(requireContext(), R.color.picker_text_light));

        TextView cancelTextview = (TextView) view.findViewById(R.id.btnCancel);
        cancelTextview.setTextColor(ContextCompat.getColor(requireContext(), R.color.picker_topbar));

        RelativeLayout contentContainer = view.findViewById(R.id.content_container);
        contentContainer.setBackgroundResource(R.color.picker_content);

        TextView titleTextview = view.findViewById(R.id.tvTitle);
        titleTextview.setTextColor(ContextCompat.getColor(requireContext(), R.color.picker_text_light));
        titleTextview.setText(getString(R.string.text10));

        confirmTextview.setOnClickListener(v -> {
            onConfirmClickLight(v);
        });
        cancelTextview.setOnClickListener(v -> {
            onCancelClickLight(v);
        });
    }



    /**
     * Lets the next refreshBalances call reach the presenter again.
     */
    public void resetLoaded() {
        dataLoaded = false;
    }

    /**
     * No-op once the view binding is gone. Setting "0" fires the amount watcher before the
     * controls are disabled.
     */
    public void disableControls() {
        if (binding == null) {
            return;
        }
        ((ChessCreditBinding) binding).amountInput.setText("0");
        ((ChessCreditBinding) binding).submitButton.setEnabled(false);
        ((ChessCreditBinding) binding).fromSelector.setEnabled(false);
        ((ChessCreditBinding) binding).toSelector.setEnabled(false);
        ((ChessCreditBinding) binding).amountInput.setEnabled(false);

        ViewUtils.setVisible(((ChessCreditBinding) binding).balanceList, false);

        dataLoaded = false;
    }

    /**
     * The guards run in this order: not attached, guest mode (shows text28), not visible, no login
     * state, already loaded. Because guest mode is checked before visibility, a hidden fragment
     * still shows the toast.
     */
    public void refreshBalances(boolean forceRefresh) {
        if (!isAdded()) {
            return;
        }


        if (AppConfig.GuestMode.get(requireContext())) {

            ToastUtils.show(R.string.text28, requireContext());
            return;
        }

        if (!isVisible()) {

            return;
        }

        if (TextUtils.isEmpty(AppConfig.LoginState.get(requireContext()))) {

            return;
        }


        if (dataLoaded) {

            return;
        }


        presenter.loadPlatforms(forceRefresh);
    }

    /**
     * Copies the incoming list, then for each index of the presenter's current list carries over
     * currency and currency icon and sets the local icon. The new list must have at least that
     * many entries, in the same order. Example: current [A(X), B(Y)] and new [A', B', C'] gives A'
     * X and B' Y, while C' keeps its own values.
     */
    @Override
    public void onPlatformsLoaded(List<PlatformInfo> platforms) {
        // A new list, but the same PlatformInfo objects, so the setters below change the caller's
        // items.
        ArrayList<PlatformInfo> platformInfos = new ArrayList<>(platforms);
        for (int index = 0; index < presenter.getPlatforms().size();index++){
            platformInfos.get(index).setCurrency(presenter.getPlatforms().get(index).getCurrency());
            platformInfos.get(index).setCurrencyIcon(presenter.getPlatforms().get(index).getCurrencyIcon());
            platformInfos.get(index).setLocalCurrencyIcon(AppConfig.localCurrency.get(requireContext()));
        }
        presenter.updatePlatforms(platformInfos);
        if (adapter != null) {
            // Rebinds the grid from the presenter's list after updatePlatforms has run.
            adapter.setData(presenter.getPlatforms());
        }
    }
    @Override
    public void onTransferSuccess(List<PlatformInfo> platforms) {
        ViewUtils.setVisible(((ChessCreditBinding) binding).balanceList, true);
        ((ChessCreditBinding) binding).fromSelector.setEnabled(true);
        ((ChessCreditBinding) binding).toSelector.setEnabled(true);
        ((ChessCreditBinding) binding).submitButton.setEnabled(true);
        dataLoaded = true;
        ((ChessCreditBinding) binding).amountInput.setEnabled(true);
        ((ChessCreditBinding) binding).amountInput.setText("");

        // Empty ids make canSubmit fail until both sides are picked again.
        fromPlatformId = "";
        fromPlatformName="";
        ((ChessCreditBinding) binding).fromPlatformText.setText("");
        toPlatformId = "";
        toPlatformName="";
        ((ChessCreditBinding) binding).toPlatformText.setText("");
        if (adapter != null) {
            adapter.setData(platforms);
        }
    }

    /**
     * This matches onTransferSuccess, except that the adapter keeps whatever items it already
     * had.
     */
    @Override
    public void resetForm() {
        ViewUtils.setVisible(((ChessCreditBinding) binding).balanceList, true);
        ((ChessCreditBinding) binding).fromSelector.setEnabled(true);
        ((ChessCreditBinding) binding).toSelector.setEnabled(true);
        ((ChessCreditBinding) binding).submitButton.setEnabled(true);
        dataLoaded = true;
        ((ChessCreditBinding) binding).amountInput.setEnabled(true);
        ((ChessCreditBinding) binding).amountInput.setText("");

        fromPlatformId = "";
        fromPlatformName="";
        ((ChessCreditBinding) binding).fromPlatformText.setText("");
        toPlatformId = "";
        toPlatformName="";
        ((ChessCreditBinding) binding).toPlatformText.setText("");

    }

    /**
     * An unparsable field means nothing is submitted, and the exception is only printed.
     */
    @Override
    public void onConfirmTransfer() {

        try {
            presenter.submitTransfer(Double.parseDouble(((ChessCreditBinding) binding).amountInput.getText().toString()), fromPlatformId, toPlatformId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position) {

        // Only an upper-bound check is made before reading the item.
        if (adapter == null || adapter.getItemCount() <= position) {
            return;
        }

        String platformId = adapter.getItem(position).getPlatformId();
        // Asks for a single platform's balance by its id.
        presenter.refreshBalance(platformId);

    }

    @Override
    public void onItemUpdated(int position) {
        if (AppConfig.GuestMode.get(requireContext())) {

            return;
        }
        if (presenter.getPlatforms() == null) {

            ToastUtils.show(R.string.text28, requireContext());
            return;
        }
        adapter.startCountdown(position);
        adapter.setData(presenter.getPlatforms());
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        // Read first because the picker and the hint logic both return early while it is empty.
        baseCurrency = AppConfig.baseCurrency.get(requireContext());
        ((ChessCreditBinding) binding).currencyText.setText(AppConfig.localCurrency.get(requireContext()));
        ((ChessCreditBinding) binding).fromSelector.setOnClickListener(this);
        ((ChessCreditBinding) binding).toSelector.setOnClickListener(this);
        presenter = new TransferPresenter(requireContext(), this);
        setupBalanceList();
        // throttleFirst passes the first tap and drops any others within one second, which stops
        // duplicate confirm dialogs. The Disposable is not kept, and that is what the CheckResult
        // suppression covers.
        RxView.clicks(((ChessCreditBinding) binding).submitButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::submitCredit);
        ((ChessCreditBinding) binding).amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        ((ChessCreditBinding) binding).amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button state comes first, then the hint from the same text.
                updateSubmitButton();
                afterAmountChanged(s);

            }
        });
        // Without login state the form stays disabled. In simple, dark or preload mode, a
        // logged-in user gets a forced load at once.
        if (TextUtils.isEmpty(AppConfig.LoginState.get(requireContext()))) {
            ((ChessCreditBinding) binding).fromSelector.setEnabled(false);
            ((ChessCreditBinding) binding).toSelector.setEnabled(false);
            ((ChessCreditBinding) binding).submitButton.setEnabled(false);
            ((ChessCreditBinding) binding).amountInput.setEnabled(false);
        } else if (DeviceUtils2.isSimpleMode(requireContext()) || DeviceUtils2.isDarkMode(requireContext()) || DeviceUtils2.isPreloadMode(requireContext())){
            presenter.loadPlatforms(true);
        }

        // Can run a second forced load when one of the mode branches above already started one.
        if (refreshOnStart) {
            presenter.loadPlatforms(true);
        }
        if (DeviceUtils2.isDarkMode(requireContext())) {
            ((ChessCreditBinding) binding).contentLayout.setBackgroundResource(R.color.page_background_dark);
            ((ChessCreditBinding) binding).transferCard.setCardElevation(2.0F);
            ((ChessCreditBinding) binding).balanceCard.setCardElevation(2.0F);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter's countdown timers and releases the presenter once the view is gone.
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
        if (presenter != null) {

            presenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle event to the presenter.
        presenter.onResume();
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard tied to amountInput before opening the picker for the matching side.
        if (v.getId() == ((ChessCreditBinding) binding).fromSelector.getId()) {
            AppUtils.hideSoftInput(requireContext(), ((ChessCreditBinding) binding).amountInput);
            showPlatformPicker(((ChessCreditBinding) binding).fromPlatformText, 1);
        }else if (v.getId() == ((ChessCreditBinding) binding).toSelector.getId()) {
            AppUtils.hideSoftInput(requireContext(), ((ChessCreditBinding) binding).amountInput);
            showPlatformPicker(((ChessCreditBinding) binding).toPlatformText, 2);
        }
    }

    @Override
    public void onExchangeRateLoaded(ChargeInfo info) {
        // A null result is ignored, so the previous rate stays. currencyText shows the new icon.
        // The hint updates only on the next edit, and a pick has already cleared the amount.
        if (info != null){
            exchangeRateInfo = info;
            ((ChessCreditBinding) binding).currencyText.setText(info.getIcon());
        }
    }

    @Override
    public ChessCreditBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return ChessCreditBinding.inflate(inflater, container, false);
    }
}
