/*
 * Binds each BetGroup into a titled grid of selectable balls and provides two bulk tools:
 * quick-select buttons that check balls by rule, and a popup of operators whose names pick balls
 * by their text. onBindViewHolder creates a RateAdapter or BallAdapter for every row. Ball rows
 * with buttons also get an OperatorAdapter2 whose taps run applyQuickSelect, and its zodiac button
 * opens showBallPopup, whose taps run onOperatorClick. selectedCount, checkLimit and ballRatio are
 * shared by all rows. Their setters affect only rows bound afterwards, bulk actions write
 * selectedCount, and a bind passes it back only when the list has a single row. Single taps report
 * the row and cell to the SelectionListener, while completed bulk changes report -1 for both.
 */
package app.adapter;

import com.alpha.book.R;

import app.captcha.LotteryHelper;
import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;

import com.alpha.book.databinding.TitleGridBinding;

import app.ui.holder.TitleGridHolder;

import popup.PopupDialog;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import com.alpha.origin.entity.betting.BallEntity;
import com.alpha.origin.entity.betting.BetGroup;
import com.alpha.origin.entity.betting.BetOperator;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.BaseListAdapter;

import java.util.List;
import java.util.Map;

public class BetGridAdapter extends BaseListAdapter<BetGroup, TitleGridHolder> {

    // 已选中的数量
    private int selectedCount;
    // 点击限制
    private int checkLimit;
    // 快捷选择比例
    private double ballRatio;

    /**
     * Maps an operator code to the text that onOperatorClick matches against ball labels. It is
     * built once, from the bet time given to the constructor.
     */
    private final Map<String, String> operatorNames;

    /**
     * Operators shown in the zodiac popup. clearSelections resets their selected flags after every
     * quick-select case except zodiac and the default.
     */
    private final List<BetOperator> items;

    /**
     * Optional; every call site checks it for null before calling.
     */
    private SelectionListener listener;

    /**
     * Stable ids are switched on, but getItemId returns the position, so an id follows the slot
     * rather than the group. betTime is used only to build operatorNames.
     */
    public BetGridAdapter(List<BetOperator> items, long betTime) {
        setHasStableIds(true);
        this.items = items;
        operatorNames = LotteryHelper.buildZodiacNumberMap("", betTime);
    }

    /**
     * Copies the rate adapter's own count into selectedCount so a later single-row bind can
     * restore it, then reports the change.
     */
    private void onRateClick(RateAdapter adapter, TitleGridHolder holder, int position) {
        selectedCount = adapter.getSelectedCount();

        if (listener != null) {
            // The row is read from the holder at click time, so the callback gets the holder's
            // current position rather than the one it had when bound.
            listener.onSelectionChanged(holder.getAdapterPosition(), position);
        }
    }

    /**
     * Same flow as onRateClick, but for ball grids.
     */
    private void onBallClick(BallAdapter adapter, TitleGridHolder holder, int position) {
        selectedCount = adapter.getSelectedCount();
        if (listener != null) {
            listener.onSelectionChanged(holder.getAdapterPosition(), position);
        }
    }

    /**
     * Runs the quick-select button at position for one row; the button's method name decides which
     * balls end up checked. Every selecting case applies the same cap: checkLimit when it is
     * positive, otherwise ball when it is positive, otherwise no cap. Balls outside the chosen set
     * are unchecked. Example: with 10 balls, checkLimit 0 and ball 3, "big" checks indexes 5, 6
     * and 7 and unchecks the rest.
     */
    private void applyQuickSelect(BetGroup item, int ball, BallAdapter adapter, Context context, TitleGridHolder holder, int position) {
        String methodName = item.getBtnEntityList().get(position).getMethodName();
        switch (methodName) {
            case "zodiac": {
                // Leaves the balls untouched here; they change only when an operator in the popup
                // is tapped.
                showBallPopup(context, adapter, holder.grid, item.getBallEntityList(), ball);
                break;
            }
            case "all": {
                // Checks a prefix of the list. With 12 balls and checkLimit 5, indexes 0–4 are
                // checked and 5–11 unchecked. With checkLimit 0 and ball 4, indexes 0–3 are
                // checked.
                int i = 0;
                for (BallEntity entity : item.getBallEntityList()) {
                    if (checkLimit > 0) {
                        entity.setChecked(i < checkLimit);
                    } else {
                        if (ball > 0) {
                            entity.setChecked(i < ball);
                        } else {
                            entity.setChecked(true);
                        }
                    }
                    ++i;
                }
                adapter.setItems(item.getBallEntityList());
                // The count is pushed to the adapter only when a limit applies; without one, the
                // adapter's own count is left as it was.
                if (checkLimit > 0) {
                    selectedCount = checkLimit;
                    adapter.setSelectedCount(checkLimit);
                }

                adapter.notifyDataSetChanged();

                // Resets operator flags set earlier in the popup, so the next popup opens with
                // none selected.
                if (items != null) {
                    clearSelections();
                }

                if (listener != null) {
                    // Uses -1 for both positions, unlike single taps, which pass the real row and
                    // cell.
                    listener.onSelectionChanged(-1, -1);
                }
                break;
            }
            case "big": {
                int halfRemainder = item.getBallEntityList().size() % 2;
                // Integer division puts the middle ball of an odd-sized list in the upper half.
                // With 7 balls, indexes 3–6 count as big.
                int halfBoundary = item.getBallEntityList().size() / 2;
                int count = 0;
                for (int i = 0; i < item.getBallEntityList().size(); i++) {
                    if (i >= halfBoundary) {
                        if (checkLimit > 0) {
                            // Once the cap is reached, the remaining big balls are unchecked and
                            // skipped without raising count.
                            if (count >= checkLimit) {
                                item.getBallEntityList().get(i).setChecked(false);
                                continue;
                            }

                            item.getBallEntityList().get(i).setChecked(true);
                        } else {
                            if (ball > 0) {
                                if (count >= ball) {
                                    item.getBallEntityList().get(i).setChecked(false);
                                    continue;
                                }

                                item.getBallEntityList().get(i).setChecked(true);
                            } else {
                                item.getBallEntityList().get(i).setChecked(true);
                            }
                        }
                        count += 1;
                    } else {
                        item.getBallEntityList().get(i).setChecked(false);
                    }
                }
                adapter.setItems(item.getBallEntityList());
                if (checkLimit > 0) {
                    // count is the number actually checked, so it is never above checkLimit.
                    selectedCount = count;
                    adapter.setSelectedCount(count);
                }

                adapter.notifyDataSetChanged();

                if (items != null) {
                    clearSelections();
                }

                if (listener != null) {
                    listener.onSelectionChanged(-1, -1);
                }
                break;
            }
            case "small": {
                int halfRemainder = item.getBallEntityList().size() % 2;
                // Indexes below size/2 are small. With 7 balls that is 0–2, and the middle ball
                // stays with big.
                int halfBoundary = item.getBallEntityList().size() / 2;
                int count = 0;
                for (int i = 0; i < item.getBallEntityList().size(); i++) {
                    if (i < halfBoundary) {
                        if (checkLimit > 0) {
                            if (count >= checkLimit) {
                                item.getBallEntityList().get(i).setChecked(false);
                                continue;
                            }

                            item.getBallEntityList().get(i).setChecked(true);
                        } else {
                            if (ball > 0) {
                                if (count >= ball) {
                                    item.getBallEntityList().get(i).setChecked(false);
                                    continue;
                                }

                                item.getBallEntityList().get(i).setChecked(true);
                            } else {
                                item.getBallEntityList().get(i).setChecked(true);
                            }
                        }
                        count += 1;
                    } else {
                        item.getBallEntityList().get(i).setChecked(false);
                    }
                }
                adapter.setItems(item.getBallEntityList());
                if (checkLimit > 0) {
                    selectedCount = count;
                    adapter.setSelectedCount(count);
                }

                adapter.notifyDataSetChanged();

                if (items != null) {
                    clearSelections();
                }

                if (listener != null) {
                    listener.onSelectionChanged(-1, -1);
                }
                break;
            }
            case "even": {
                int count = 0;
                // Parity comes from parsing the ball's text. A label that is not an integer throws
                // inside the try: balls already visited keep their new state, and neither the
                // adapter nor the listener is notified.
                try {
                    for (int i = 0; i < item.getBallEntityList().size(); i++) {
                        // Example: labels "01" to "10" with checkLimit 0 and ball 2 check "02" and
                        // "04"; every other ball is unchecked.
                        if (Integer.parseInt(item.getBallEntityList().get(i).getText()) % 2 == 0) {
                            if (checkLimit > 0) {
                                if (count >= checkLimit) {
                                    item.getBallEntityList().get(i).setChecked(false);
                                    continue;
                                }

                                item.getBallEntityList().get(i).setChecked(true);
                            } else {
                                if (ball > 0) {
                                    if (count >= ball) {
                                        item.getBallEntityList().get(i).setChecked(false);
                                        continue;
                                    }

                                    item.getBallEntityList().get(i).setChecked(true);
                                } else {
                                    item.getBallEntityList().get(i).setChecked(true);
                                }
                            }
                            count += 1;
                        } else {
                            item.getBallEntityList().get(i).setChecked(false);
                        }
                    }
                    adapter.setItems(item.getBallEntityList());
                    if (checkLimit > 0) {
                        selectedCount = count;
                        adapter.setSelectedCount(count);
                    }

                    adapter.notifyDataSetChanged();

                    if (items != null) {
                        clearSelections();
                    }

                    if (listener != null) {
                        listener.onSelectionChanged(-1, -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "odd": {
                int count = 0;
                try {
                    for (int i = 0; i < item.getBallEntityList().size(); i++) {
                        // A negative odd label gives a remainder of -1, which still counts as odd
                        // here.
                        if (Integer.parseInt(item.getBallEntityList().get(i).getText()) % 2 != 0) {
                            if (checkLimit > 0) {
                                if (count >= checkLimit) {
                                    item.getBallEntityList().get(i).setChecked(false);
                                    continue;
                                }

                                item.getBallEntityList().get(i).setChecked(true);
                            } else {
                                if (ball > 0) {
                                    if (count >= ball) {
                                        item.getBallEntityList().get(i).setChecked(false);
                                        continue;
                                    }

                                    item.getBallEntityList().get(i).setChecked(true);
                                } else {
                                    item.getBallEntityList().get(i).setChecked(true);
                                }
                            }
                            count += 1;
                        } else {
                            item.getBallEntityList().get(i).setChecked(false);
                        }
                    }
                    adapter.setItems(item.getBallEntityList());
                    if (checkLimit > 0) {
                        selectedCount = count;
                        adapter.setSelectedCount(count);
                    }

                    adapter.notifyDataSetChanged();

                    if (items != null) {
                        clearSelections();
                    }

                    if (listener != null) {
                        listener.onSelectionChanged(-1, -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Unchecks every ball and resets selectedCount.
            case "clear": {
                for (int i = 0; i < item.getBallEntityList().size(); i++) {
                    item.getBallEntityList().get(i).setChecked(false);
                }
                adapter.setItems(item.getBallEntityList());
                // The count is reset in both places whatever checkLimit is, unlike the selecting
                // cases.
                selectedCount = 0;
                adapter.setSelectedCount(0);
                adapter.notifyDataSetChanged();

                if (items != null) {
                    clearSelections();
                }

                if (listener != null) {
                    listener.onSelectionChanged(-1, -1);
                }
                break;
            }
            // An unknown method name leaves check states and operator flags alone, but still
            // rebinds the balls and reports a change.
            default: {
                adapter.setItems(item.getBallEntityList());
                adapter.notifyDataSetChanged();

                if (listener != null) {
                    listener.onSelectionChanged(-1, -1);
                }
                break;
            }
        }
    }

    /**
     * Toggles the tapped operator, then recomputes the row's balls from every selected operator.
     * Their names are joined with spaces, and a ball is checked when its text occurs in that
     * joined string, under the same checkLimit-then-ball cap as applyQuickSelect. A position
     * outside the popup's items is ignored.
     */
    private void onOperatorClick(OperatorAdapter adapter, List<BallEntity> entityList, int ball, BallAdapter ba, int position) {
        if (adapter.getItemCount() > position && position > -1) {
            BetOperator operator = adapter.getItem(position);
            operator.setSelected(!operator.isSelected());
            adapter.notifyItemChanged(position);

            StringBuilder builder = new StringBuilder();
            for (BetOperator o : adapter.getItems()) {
                if (o.isSelected()) {
                    // An operator code missing from the map is appended as the text "null".
                    builder.append(operatorNames.get(o.getOperator())).append(" ");
                }
            }

            int count = 0;
            for (int i = 0; i < entityList.size(); i++) {
                // With nothing selected the builder is empty and every ball is unchecked. The test
                // is a substring match, so with joined text "01 12 " the balls "1" and "2" also
                // match.
                if (!TextUtils.isEmpty(builder.toString()) && builder.toString().contains(entityList.get(i).getText())) {
                    if (checkLimit > 0) {
                        if (count >= checkLimit) {
                            entityList.get(i).setChecked(false);
                            continue;
                        }

                        entityList.get(i).setChecked(true);
                    } else {
                        if (ball > 0) {
                            if (count >= ball) {
                                entityList.get(i).setChecked(false);
                                continue;
                            }

                            entityList.get(i).setChecked(true);
                        } else {
                            entityList.get(i).setChecked(true);
                        }
                    }
                    count += 1;
                } else {
                    entityList.get(i).setChecked(false);
                }
            }

            ba.setItems(entityList);
            if (checkLimit > 0) {
                // Unlike the "all" quick-select, this stores the number actually checked.
                selectedCount = count;
                ba.setSelectedCount(count);
            }
            ba.notifyDataSetChanged();

            if (listener != null) {
                listener.onSelectionChanged(-1, -1);
            }
        }
    }

    /**
     * Builds a six-column list of the operators and shows it in a PopupDialog anchored to the
     * row's button grid. Each tap updates this row's balls and ball adapter through
     * onOperatorClick.
     */
    private void showBallPopup(Context context, BallAdapter ba, View anchor, List<BallEntity> entityList, int ball) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundResource(R.drawable.popup_background);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setHasFixedSize(true); // 提升性能（固定尺寸）

        // 设置网格布局管理器，设置 6 列
        GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        OperatorAdapter ta = new OperatorAdapter(context);
        // The popup works on items, the same list that clearSelections resets.
        ta.setItems(items);
        ta.setListener((position) ->
                onOperatorClick(ta, entityList, ball, ba, position)
        );
        recyclerView.setAdapter(ta);

        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.dividerColor)
                .sizeResId(R.dimen.dividerSize)
                .marginResId(R.dimen.dividerMargin, R.dimen.dividerMargin);

        recyclerView.addItemDecoration(builder.build());

        // 宽度跟随 anchor，anchor 宽度为 0 时铺满，高度自适应
        int width = anchor.getWidth() != 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;

        // 生成并显示 PopupDialog
        PopupDialog dialog = PopupDialog.Builder
                .with((Activity) context, recyclerView)
                .size(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();

        // anchor：需要跟随的 View
        dialog.showAt(
                anchor,
                2,
                0,
                0,
                ViewUtils.dp2px(6f, context)
        );
    }

    /**
     * Ids equal positions, so they stay stable only while rows are not inserted, removed or moved.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Creates new inner adapters on every bind. Check state that survives a rebind is whatever the
     * BallEntity objects and selectedCount hold.
     */
    @Override
    public void onBindViewHolder(@NonNull TitleGridHolder holder, int position) {
        Context context = ViewHolderUtils.getContext(holder);
        BetGroup item = getItem(position);

        if (!TextUtils.isEmpty(item.getRowName())) {
            ViewUtils.setVisible(holder.title, true);
            String rowName;

            // Only the text before the first '|' is shown; for example, "AB|x" shows "AB". A name
            // made only of '|' characters splits into an empty array and is shown unchanged.
            String[] splitValues = item.getRowName().split("\\|");
            if (splitValues.length > 1) {
                rowName = splitValues[0];
            } else if (splitValues.length > 0) {
                rowName = splitValues[0];
            } else {
                rowName = item.getRowName();
            }
            // Names longer than two characters get the smaller 12.7dp size. Every branch sets a
            // size because holders are reused.
            if (rowName.length() > 2) {
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.7f);
            } else {
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            }
            holder.title.setText(rowName);
        } else {
            ViewUtils.setVisible(holder.title, false);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        }

        if (item.isRateInside()) {
            ViewUtils.setVisible(holder.grid, false);
            RateAdapter adapter = new RateAdapter(context);
            adapter.setItems(item.getBallEntityList());
            adapter.setChooseAll(item.isChooseAll());
            adapter.setShowRate(item.isIsShowRate());
            adapter.setCheckLimit(checkLimit);
            // selectedCount is one field for all rows, so it is handed to the inner adapter only
            // when the list has exactly one row.
            if (getItemCount() == 1) {
                adapter.setSelectedCount(selectedCount);
            }

            holder.grid2.setVerticalSpacing(ViewUtils.dp2px(12, context));
            holder.grid2.setHorizontalSpacing(ViewUtils.dp2px(12, context));
            holder.grid2.setNumColumns(item.getNumColumns());

            holder.grid2.setAdapter(adapter);

            adapter.setListener((position1) ->
                    onRateClick(adapter, holder, position1)
            );
        } else {
            BallAdapter adapter = new BallAdapter(context);
            adapter.setItems(item.getBallEntityList());
            adapter.setChooseAll(item.isChooseAll());
            adapter.setShowRate(item.isIsShowRate());
            adapter.setCheckLimit(checkLimit);
            if (getItemCount() == 1) {
                adapter.setSelectedCount(selectedCount);
            }

            holder.grid2.setVerticalSpacing(ViewUtils.dp2px(3, context));
            holder.grid2.setHorizontalSpacing(ViewUtils.dp2px(5, context));
            holder.grid2.setNumColumns(item.getNumColumns());

            holder.grid2.setAdapter(adapter);

            adapter.setListener((position1) ->
                    onBallClick(adapter, holder, position1)
            );

            if (item.getBtnEntityList() != null) {
                int ball = 0;
                if (item.getBallEntityList() != null) {
                    // The quick-select cap is the ball count times ballRatio, truncated; for
                    // example, 49 balls at ratio 0.5 give 24. With the default ratio of 0 it is 0,
                    // meaning no ratio cap.
                    ball = (int) (item.getBallEntityList().size() * ballRatio);
                }
                ViewUtils.setVisible(holder.grid, true);
                OperatorAdapter2 ba = new OperatorAdapter2(context);
                ba.setItems(item.getBtnEntityList());
                // Copied into a final local so the lambda can capture it.
                int finalBall = ball;
                ba.setClickListener((position1) ->
                        applyQuickSelect(item, finalBall, adapter, context, holder, position1)
                );

                // One column per button keeps all buttons on a single row.
                holder.grid.setNumColumns(item.getBtnEntityList().size());
                holder.grid.setAdapter(ba);
            } else {
                ViewUtils.setVisible(holder.grid, false);
            }
        }
    }

    @NonNull
    @Override
    public TitleGridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleGridHolder(TitleGridBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * items must not be null, since the loop would throw; callers in this class check for null
     * first.
     */
    public void clearSelections() {
        for (BetOperator v : items) {
            v.setSelected(false);
        }
    }

    /**
     * A value of 0 or below makes bulk actions fall back to the ratio cap. Rows already bound keep
     * the limit they were given until they are bound again.
     */
    public void setCheckLimit(int checkLimit) {
        this.checkLimit = checkLimit;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Read only by the next bind of a single-row list.
     */
    public void setSelectedCountValue(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * The cap is computed in onBindViewHolder, so a new ratio affects only rows bound afterwards.
     */
    public void setBallRatio(double ballRatio) {
        this.ballRatio = ballRatio;
    }

    /**
     * pPosition is the row from getAdapterPosition and cPosition the tapped cell; both are -1
     * after a bulk change.
     */
    public interface SelectionListener {
        void onSelectionChanged(int pPosition, int cPosition);
    }
}
