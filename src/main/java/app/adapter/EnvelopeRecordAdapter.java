/*
 * Fills one row per grab record with the nickname, the grab time, the formatted money and a result
 * line whose text depends on the game type. That type comes from two fields, set through
 * setCurrentType and setEnvelopeType in any order, and onBindViewHolder prefers currentType
 * whenever it is non-null. appendData adds records to the ones already held, so later pages extend
 * the list.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.databinding.EnvelopeRecordItemBinding;
import com.alpha.origin.entity.redEnvelope.EnvelopeRecord;

import java.util.Collection;

import common.BaseListAdapter;
import util.MoneyUtils;

/**
 * The grab records of one war-room packet: who took a share, when and how much, and what the share
 * scored in the packet's game ("01" cattle: its cattle number; "02" thunder: whether it hit the
 * thunder digit). The game is the one the server names for the packet, else the one the screen
 * was opened with.
 */
public class EnvelopeRecordAdapter extends BaseListAdapter<EnvelopeRecord, EnvelopeRecordAdapter.Holder> {

    private String envelopeType;
    private String currentType;

    public void setEnvelopeType(String envelopeType) {
        this.envelopeType = envelopeType;
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    public void appendData(Collection<? extends EnvelopeRecord> data) {
        addAll(data);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(EnvelopeRecordItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        EnvelopeRecord record = getItem(position);
        holder.binding.nicknameText.setText(record.getNickName());
        holder.binding.timeText.setText(record.getGrabTime());
        holder.binding.moneyText.setText(MoneyUtils.format(record.getMoney()));
        // currentType wins whenever it is set: currentType "02" with envelopeType "01" gives
        // thunder rows. With both null, type is null, matches neither code and every result line
        // is empty.
        String type = currentType != null ? currentType : envelopeType;
        // For "01", the record's cattle number fills the envelope_record_cattle format string.
        if ("01".equals(type)) {
            holder.binding.resultText.setText(holder.itemView.getContext()
                    .getString(R.string.envelope_record_cattle, record.getCattleNumber()));
        } else if ("02".equals(type) && record.isThunder()) {
            holder.binding.resultText.setText(R.string.envelope_record_thunder);
        } else {
            // The text is cleared explicitly because holders are recycled; a row that once showed
            // a result would otherwise keep it.
            holder.binding.resultText.setText("");
        }
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final EnvelopeRecordItemBinding binding;

        Holder(EnvelopeRecordItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
