/*
 * newInstance packs the target id, the phrase items and the bottom offset into arguments.
 * onCreateDialog reads them back, lists the items' values and positions the window.
 */
package com.alpha.common.ui.fragment.banker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alpha.origin.entity.homepage.CheckableItem;

import java.util.ArrayList;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * The quick-talk list of a chat room: the room's set phrases in a dialog sitting above the room's
 * speak bar; picking one sends it to the room as a text message and closes the list.
 */
public class QuickTalkFragment extends DialogFragment {

    private static final String KEY_TARGET_ID = "targetId";
    private static final String KEY_ITEMS = "items";
    private static final String KEY_OFFSET = "offset";

    public static QuickTalkFragment newInstance(String targetId, ArrayList<CheckableItem> items, int bottomOffset) {
        QuickTalkFragment fragment = new QuickTalkFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TARGET_ID, targetId);
        args.putParcelableArrayList(KEY_ITEMS, items);
        args.putInt(KEY_OFFSET, bottomOffset);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String targetId = args.getString(KEY_TARGET_ID);
        ArrayList<CheckableItem> items = args.getParcelableArrayList(KEY_ITEMS);
        // Missing items give an empty list, and so a dialog with no rows.
        if (items == null) {
            items = new ArrayList<>();
        }
        String[] phrases = new String[items.size()];
        for (int i = 0; i < phrases.length; i++) {
            // phrases keeps the items' order, so the clicked index picks the matching phrase.
            phrases[i] = items.get(i).getItemValue();
        }
        Dialog dialog = new AlertDialog.Builder(requireContext())
                .setItems(phrases, (d, which) -> {
                    Message message = Message.obtain(targetId, Conversation.ConversationType.CHATROOM,
                            TextMessage.obtain(phrases[which]));
                    // No callbacks are passed, so nothing here learns whether the message arrived.
                    RongIM.getInstance().sendMessage(message, null, null, null);
                    // Allows state loss, so a pick made after the host saved its state still
                    // closes the dialog instead of throwing.
                    dismissAllowingStateLoss();
                })
                .create();
        Window window = dialog.getWindow();
        // If the window is null, the dialog keeps its default position.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // With bottom gravity, y is the distance from the screen's bottom edge, so the list
            // sits the given offset in pixels above it.
            params.gravity = Gravity.BOTTOM;
            params.y = args.getInt(KEY_OFFSET);
            window.setAttributes(params);
        }
        return dialog;
    }
}
