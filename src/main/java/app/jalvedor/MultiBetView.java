package app.jalvedor;

import com.alpha.origin.entity.betting.Bet;

import java.util.List;

/**
 * View side of MultiBetContract; it has the same callbacks as JalveDorView but is a separate type.
 */
public interface MultiBetView {

    void notifyDataChanged();

    void updateTotal(int size, double sum);

    void showRecords(List<Bet> records);

    double getSlipAmount();
}
