package app.jalvedor;

import com.alpha.origin.entity.betting.Bet;

import java.util.List;

/**
 * View side of JalveDorContract; getSlipAmount supplies the per-bet amount set on loaded records.
 */
public interface JalveDorView {

    void notifyDataChanged();

    void updateTotal(int size, double sum);

    void showRecords(List<Bet> records);

    double getSlipAmount();
}
