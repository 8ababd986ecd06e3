/*
 * Dialog that shows a day's bet and prize amounts and offers to open
 * LotteryOrderMultiShareActivity with them. newInstance stores both amounts as string arguments,
 * and onCreateDialog reads them back to fill the message and the share intent. Because
 * requireArguments throws when no arguments are set, the dialog must be created through
 * newInstance.
 */
package app.lottery.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alpha.book.R;
import com.alpha.common.ui.activity.lotteryOrder.LotteryOrderMultiShareActivity;

import java.util.Locale;

import core.AppConfig;

/**
 * Today's bet and prize amounts, opened from the share row of the betting records, with the way to
 * share them to the chat rooms.
 */
public class GiftCenterWelcomeDialog extends DialogFragment {

    public static GiftCenterWelcomeDialog newInstance(String betMoney, String prizeMoney) {
        GiftCenterWelcomeDialog dialog = new GiftCenterWelcomeDialog();
        Bundle args = new Bundle();
        args.putString("betMoney", betMoney);
        args.putString("prizeMoney", prizeMoney);
        // Arguments, unlike constructor fields, are restored when the system recreates the
        // fragment, so the amounts survive recreation.
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // The values go in as bet amount, currency symbol, prize amount, and they must match the
        // placeholder order of bet_prize_summary.
        String text = String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.bet_prize_summary),
                args.getString("betMoney"), AppConfig.Currency.symbol(requireContext()), args.getString("prizeMoney"));
        // The share dialog shows today's bet and prize ("begin", "end") and shares them ("type" true).
        Intent share = new Intent(requireContext(), LotteryOrderMultiShareActivity.class)
                .putExtra("begin", args.getString("betMoney"))
                .putExtra("end", args.getString("prizeMoney"))
                .putExtra("type", true);
        // Cancel has no listener, so it only closes the dialog. Share starts the activity from
        // this fragment.
        return new AlertDialog.Builder(requireContext())
                .setMessage(text)
                .setPositiveButton(R.string.share, (dialog, which) -> startActivity(share))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
