/*
 * A DialogFragment whose dialog is a plain AlertDialog showing the tab_red_packet string. The
 * network, foreground and login hooks do nothing. Only onLogout acts, by dismissing the dialog.
 */
package redpacket;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import event.LoginEvent;

/**
 * Red-packet dialog that MainActivityX opens from its side entry; the main screen tells it about
 * network, foreground and login changes. The chat red-packet dialog (RedPacketDialogFragment) does
 * this job; until it is in the build the dialog shows its title.
 */
public class RedPacketFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // No buttons are set, so the dialog holds the message alone.
        return new AlertDialog.Builder(requireContext()).setMessage(com.alpha.book.R.string.tab_red_packet).create();
    }

    public void onNetworkChanged(boolean isConnected, boolean isWifi) {
    }

    public void onForegroundChanged(boolean isForeground) {
    }

    public void onLoginChanged(LoginEvent event) {
    }

    public void onLogout() {
        // isAdded skips a fragment that is not attached. Allowing state loss lets the dismiss run
        // even after the host has saved its state.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
