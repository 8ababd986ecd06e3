package app.jalvedor;

import com.alpha.origin.entity.betting.Bet;

import core.BasePresenter;

import java.util.List;

/**
 * Presenter contract for the multi-bet slip, whose multiples grow per group of records.
 */
public interface MultiBetContract extends BasePresenter {

    void setMultiples(int size, int totalMonths, int monthlyRoi, List<Bet> records);

    void loadRecords(int size, int totalMonths, int monthlyRoi, String productType, int roiIterations);

    void calculateTotal(List<Bet> records);
}
