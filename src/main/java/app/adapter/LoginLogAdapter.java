/*
 * Holds a private copy of the login entries and binds the time, IP and device text into each
 * item_login_log row. setData is the only way in: it clears the list, copies the new entries and
 * redraws everything, so an empty list leaves no rows. Rows have no click handling.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.origin.entity.personal.LoginLogEntry;

import java.util.ArrayList;
import java.util.List;

/** Rows of the login log: time, address and device of each login. */
public class LoginLogAdapter extends RecyclerView.Adapter<LoginLogAdapter.Holder> {

    private final List<LoginLogEntry> data = new ArrayList<>();

    public void setData(List<LoginLogEntry> list) {
        // Because the entries are copied, later changes to the caller's list are not seen until
        // setData runs again.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_log, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LoginLogEntry entry = data.get(position);
        holder.time.setText(entry.getLoginTime());
        holder.ip.setText(entry.getLoginIp());
        holder.device.setText(entry.getLoginDevice());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView ip;
        final TextView device;

        /**
         * Views are looked up once per holder, not on every bind.
         */
        Holder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.loginTime);
            ip = itemView.findViewById(R.id.loginIp);
            device = itemView.findViewById(R.id.loginDevice);
        }
    }
}
