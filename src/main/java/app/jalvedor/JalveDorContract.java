package app.jalvedor;

import com.alpha.origin.entity.betting.Bet;

import core.BasePresenter;

import java.util.List;

/**
 * Presenter contract for the single-multiple slip, where every record gets the same multiple.
 */
public interface JalveDorContract extends BasePresenter {

    void setMultiples(int totalMonths, List<Bet> records);

    void loadRecords(int totalMonths, String productType, int roiIterations);

    void calculateTotal(List<Bet> records);
}
