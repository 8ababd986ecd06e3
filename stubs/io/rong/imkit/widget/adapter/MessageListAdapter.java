package io.rong.imkit.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIMessage;

/**
 * Stand-in for the Rong Cloud IM kit's message list adapter (not served by any registry), written
 * from the app's callers: the rows of a conversation screen, oldest first, one text row each
 * ("sender: text", the text being the content's summary). A message whose uid is already listed is
 * not added twice.
 */
public class MessageListAdapter extends BaseAdapter {

    private final List<UIMessage> items = new ArrayList<>();

    public void add(UIMessage message) {
        String uid = message.getUId();
        for (UIMessage item : items) {
            if (uid != null && uid.equals(item.getUId())) {
                return;
            }
        }
        items.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getMessage().getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        UIMessage item = items.get(position);
        view.setText(item.getMessage().getSenderUserId() + ": " + item.getMessage().getContent().getSummary());
        return view;
    }
}
