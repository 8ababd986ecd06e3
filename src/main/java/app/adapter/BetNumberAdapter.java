/*
 * Shows lottery bet groups as the rows of a RecyclerView. Each row holds a grid of number balls
 * and, for the plain ball style, a row of quick-select buttons. onBindViewHolder picks one of
 * three inner grid adapters per group and routes its clicks to private handlers, which copy the
 * inner count into selectedCount and notify the SelectionListener. Button handlers rewrite the
 * checked flags on the group's BallEntity objects directly, capped by maxSelect or else by a
 * ratio-derived count, then refresh the inner adapter. The zodiac button opens a popup whose
 * BetOperator toggles live in entities and are reset by clearSelection after any other bulk
 * button.
 */
package app.adapter;

import com.alpha.book.R;

import com.alpha.book.databinding.BetNumberItemBinding;

import app.ui.holder.BettingViewHolder2;

import popup.PopupDialog;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder;

import app.captcha.LotteryHelper;
import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;

import core.AppConfig;
import common.BaseListAdapter;

import util.DeviceUtils2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.origin.entity.betting.BallEntity;
import com.alpha.origin.entity.betting.BetGroup;
import com.alpha.origin.entity.betting.BetOperator;

import java.util.List;
import java.util.Map;

public class BetNumberAdapter extends BaseListAdapter<BetGroup, BettingViewHolder2> {
    /**
     * The BetOperator rows shown in the zodiac popup. The same objects are reused each time the
     * popup opens, so their selected flags carry over between popups until clearSelection resets
     * them.
     */
    private final List<BetOperator> entities;
    /**
     * Cap on checked balls. In every bulk handler a value above 0 takes priority over the
     * ratio-derived count, and 0 or less makes the handlers fall back to that count.
     */
    private int maxSelect;
    /**
     * May stay null. Every call site checks it before reporting a change.
     */
    private SelectionListener listener;
    /**
     * Built once in the constructor. Maps a BetOperator's operator key to text that
     * applyOperatorSelection searches for ball labels.
     */
    private final Map<String, String> operatorNames;
    //記錄已選數量
    private int selectedCount;
    /**
     * Passed to the inner adapters and to the compact-layout title check. It is null until
     * setPlayType is called.
     */
    private String playType;
    /**
     * Fraction of a group's ball count used as the fallback cap when maxSelect is not positive.
     * For example, 49 balls × 0.5 gives (int) 24.5, which is 24.
     */
    private double ratio;

    /**
     * The operator list is stored as the given reference, so later changes the caller makes to it
     * show up in the zodiac popup.
     */
    public BetNumberAdapter(List<BetOperator> newEntities, long times) {
        // Needed together with getItemId. Without stable ids, RecyclerView ignores the overridden
        // ids.
        setHasStableIds(true);
        entities = newEntities;
        operatorNames = LotteryHelper.buildZodiacNumberMap("", times);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids identify slots rather than groups. If the group list
        // is reordered, groups take over each other's ids.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull BettingViewHolder2 holder, int position) {
        // Rebuilds the whole row on every bind: title, subtitle, font size, grid style and a fresh
        // inner adapter. The checked state survives because it is stored on the shared BallEntity
        // objects, not in the inner adapters.
        Context context = ViewHolderUtils.getContext(holder);
        BetGroup betGroup = getItem(position);
        //title
        if (!TextUtils.isEmpty(betGroup.getRowName())) {
            ViewUtils.setVisible(holder.titleLayout, true);
            // The 25dp top margin is applied only when the flag is set. Otherwise the existing
            // layout params are left as they are.
            if (betGroup.isIsShowTop()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.titleLayout.getLayoutParams();
                params.setMargins(ViewUtils.dpToPx(0, context), ViewUtils.dpToPx(25, context), ViewUtils.dpToPx(0, context), ViewUtils.dpToPx(0, context));
                params.gravity = Gravity.TOP;
                holder.titleLayout.setLayoutParams(params);
            }
            String titleContent = betGroup.getRowName();
            // The row name is split on the pipe character. Text before the first pipe is the title
            // and text after it is the subtitle. For example, "AB|note" gives the title "AB" and
            // the subtitle "note".
            String[] splitArray = titleContent.split("\\|");
            if (splitArray.length > 1) {
                // The subtitle is shown when the stored login state string is non-empty. Otherwise
                // it depends on the ShowSubtitle setting.
                if (!TextUtils.isEmpty(AppConfig.LoginState.get(context))) {
                    ViewUtils.setVisible(holder.subtitleText, true);
                    holder.subtitleText.setText(splitArray[1]);
                } else {
                    if (AppConfig.ShowSubtitle.get(context)) {
                        ViewUtils.setVisible(holder.subtitleText, true);
                        holder.subtitleText.setText(splitArray[1]);
                    } else {
                        ViewUtils.setVisible(holder.subtitleText, false);
                    }
                }
                titleContent = splitArray[0];
            } else if (splitArray.length > 0) {
                ViewUtils.setVisible(holder.subtitleText, false);
                titleContent = splitArray[0];
            } else {
                ViewUtils.setVisible(holder.subtitleText, false);
            }
            // Long titles get a smaller font: "ABC" (3 characters) uses 12.7dp, and "AB" uses
            // 15dp.
            if (titleContent.length() > 2) {
                holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.7f);
            } else {
                holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
            holder.titleText.setText(titleContent);
        } else {
            ViewUtils.setVisible(holder.titleLayout, false);
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }

        // This check runs after the title block and is applied on every bind, so it overrides the
        // title text's visibility no matter what the row name was.
        if (DeviceUtils2.isCompactLayout(context) && LotteryHelper.isKsanLottery(playType)) {
            ViewUtils.setVisible(holder.titleText, false);
        } else {
            ViewUtils.setVisible(holder.titleText, true);
        }

        // Three grid styles. The nine-grid style uses BetSelectAdapter, rate-inside uses
        // OptionAdapter with odds, and otherwise BettingAdapter is used with an optional button
        // row. Only the last style can show buttonGrid.
        if (!betGroup.isShowGrid()) {
            if (betGroup.isRateInside()) {
                //賠率樣式
                ViewUtils.setVisible(holder.buttonGrid, false);

                // A new adapter is built on every bind over the group's own BallEntity list, so
                // toggles inside it change the shared entities directly.
                OptionAdapter rateAdapter = new OptionAdapter(context);
                rateAdapter.setItems(betGroup.getBallEntityList());
                rateAdapter.setSelectionLocked(betGroup.isChooseAll());
                rateAdapter.setShowOdds(betGroup.isIsShowRate());
                rateAdapter.setMaxSelect(maxSelect);
                // The single adapter-wide counter is handed down only when there is exactly one
                // group. With several groups it cannot stand for any one of them, so the inner
                // adapters are not given it.
                if (getItemCount() == 1) {
                    rateAdapter.setSelectedCount(selectedCount);
                }
                holder.ballGrid.setVerticalSpacing(ViewUtils.dpToPx(12, context));
                holder.ballGrid.setHorizontalSpacing(ViewUtils.dpToPx(12, context));
                holder.ballGrid.setNumColumns(betGroup.getNumColumns());
                holder.ballGrid.setAdapter(rateAdapter);
                // The listener is wired after setAdapter. Each click lands in onRateItemClicked,
                // which copies this inner adapter's count back up.
                rateAdapter.setListener(index -> onRateItemClicked(rateAdapter, holder, index));
            } else {
                BettingAdapter adapter = new BettingAdapter(context);
                adapter.setItems(betGroup.getBallEntityList());
                adapter.setReadOnly(betGroup.isChooseAll());
                adapter.setShowOdds(betGroup.isIsShowRate());
                adapter.setMaxSelect(maxSelect);
                adapter.setUseBackgroundStyle(betGroup.isDispColor());
                adapter.setCurrentTag(playType);
                if (getItemCount() == 1) {
                    adapter.setSelectedCount(selectedCount);
                }
                holder.ballGrid.setVerticalSpacing(ViewUtils.dpToPx(3, context));
                holder.ballGrid.setHorizontalSpacing(ViewUtils.dpToPx(5, context));
                holder.ballGrid.setNumColumns(betGroup.getNumColumns());
                holder.ballGrid.setAdapter(adapter);
                adapter.setItemClickListener(index -> onBallItemClicked(adapter, holder, index));
                if (betGroup.getBtnEntityList() != null) {
                    // The fallback cap is fixed when the row is bound. Changing ratio later
                    // affects only rows bound afterwards. A null ball list gives 0, which means no
                    // fallback cap.
                    int selectCount = betGroup.getBallEntityList() == null ? 0 : (int) (betGroup.getBallEntityList().size() * ratio);
                    ViewUtils.setVisible(holder.buttonGrid, true);
                    OperatorAdapter2 operatorAdapter = new OperatorAdapter2(context);
                    operatorAdapter.setData(betGroup.getBtnEntityList());
                    // The lambda captures this bind's group, inner adapter and cap. Button clicks
                    // therefore act on the adapter currently attached to the row's grid.
                    operatorAdapter.setOnItemClickListener(position1 -> onButtonClicked(betGroup, selectCount, adapter, context, holder, position1));
                    // The column count equals the button count, so all buttons sit in a single
                    // row.
                    holder.buttonGrid.setNumColumns(betGroup.getBtnEntityList().size());
                    holder.buttonGrid.setAdapter(operatorAdapter);
                } else {
                    ViewUtils.setVisible(holder.buttonGrid, false);
                }
            }
        } else {
            //九宮格樣式
            ViewUtils.setVisible(holder.buttonGrid, false);
            BetSelectAdapter adapter = new BetSelectAdapter(context);
            adapter.setItems(betGroup.getBallEntityList());
            adapter.setMaxCount(maxSelect);
            adapter.setLotteryType(playType);
            if (getItemCount() == 1) {
                adapter.setCheckedCount(selectedCount);
            }
            holder.ballGrid.setVerticalSpacing(ViewUtils.dpToPx(10, context));
            holder.ballGrid.setHorizontalSpacing(ViewUtils.dpToPx(5, context));
            holder.ballGrid.setNumColumns(betGroup.getNumColumns());
            holder.ballGrid.setAdapter(adapter);
            adapter.setListener(index -> onGridItemClicked(adapter, holder, index));
        }
    }

    @NonNull
    @Override
    public BettingViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BettingViewHolder2(BetNumberItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * Builds a six-column list of the entities operators inside a popup anchored to the button
     * row. Each tap goes to applyOperatorSelection with the group's ball list and the fallback cap
     * computed at bind time.
     */
    private void showZodiacGrid(Context context, BettingAdapter adapter, View view, List<BallEntity> list, int size) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundResource(R.drawable.popup_background);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        OperatorAdapter zodiacAdapter = new OperatorAdapter(context);
        zodiacAdapter.setData(entities);
        zodiacAdapter.setOnItemClickListener(index -> applyOperatorSelection(zodiacAdapter, list, size, adapter, index));
        recyclerView.setAdapter(zodiacAdapter);

        Builder builder = new Builder(context)
                .colorResId(R.color.dividerColor)
                .sizeResId(R.dimen.dividerSize);
        int decorationSize = R.dimen.dividerMargin;
        recyclerView.addItemDecoration(builder.marginResId(decorationSize, decorationSize).build());
        // The context must be an Activity, or the cast throws. An anchor width of 0 (not yet laid
        // out) becomes -1, the value of MATCH_PARENT, and the height -2 is the value of
        // WRAP_CONTENT.
        PopupDialog.Builder.create((Activity) context, recyclerView)
                .setSize(view.getWidth() == 0 ? -1 : view.getWidth(), -2)
                .build()
                .showAtAnchor(view, 2, 0, 0, ViewUtils.dpToPx(6, context));
    }

    /**
     * Reports the row's current adapter position, read at click time rather than bind time,
     * together with the ball index inside the group.
     */
    private void onGridItemClicked(BetSelectAdapter adapter, BettingViewHolder2 holder, int position) {
        selectedCount = adapter.getCheckedCount();
        if (listener != null) {
            listener.onSelectionChanged(holder.getAdapterPosition(), position);
        }
    }

    /**
     * Same flow as the other click handlers. The outer counter always mirrors the inner adapter
     * that was clicked last.
     */
    private void onRateItemClicked(OptionAdapter adapter, BettingViewHolder2 holder, int position) {
        selectedCount = adapter.getSelectedCount();
        if (listener != null) {
            listener.onSelectionChanged(holder.getAdapterPosition(), position);
        }
    }

    /**
     * Used by the plain ball grid. A single ball tap reports a real row and index, unlike the bulk
     * buttons.
     */
    private void onBallItemClicked(BettingAdapter adapter, BettingViewHolder2 holder, int position) {
        selectedCount = adapter.getSelectedCount();
        if (listener != null) {
            listener.onSelectionChanged(holder.getAdapterPosition(), position);
        }
    }

    /**
     * Dispatches on the tapped button's method name. Each bulk case rewrites the checked flags in
     * place, refreshes the adapter, clears the zodiac toggles and reports (-1, -1). The cap order
     * is always: maxSelect first, then selectCount, then unlimited.
     */
    private void onButtonClicked(BetGroup betGroup, int selectCount, BettingAdapter adapter, Context context, BettingViewHolder2 holder, int position) {
        switch (betGroup.getBtnEntityList().get(position).getMethodName()) {
            case "big":
                //大: 後半段默認只能選一半
                int jiNumber = betGroup.getBallEntityList().size() % 2;
                //幾筆一半
                int oneHalfValue = betGroup.getBallEntityList().size() / 2;
                int selectedCount = 0;
                // The continue in the capped branches skips the increment. Once the cap is
                // reached, every later candidate is unchecked. With maxSelect 5, only indices
                // 24–28 end up checked.
                for (int i = 0; i < betGroup.getBallEntityList().size(); i++) {
                    if (i < oneHalfValue) {
                        betGroup.getBallEntityList().get(i).setChecked(false);
                    } else {
                        //當大於該區或某區最大可點數則改為 false
                        if (maxSelect > 0) {
                            if (selectedCount < maxSelect) {
                                betGroup.getBallEntityList().get(i).setChecked(true);
                            } else {
                                betGroup.getBallEntityList().get(i).setChecked(false);
                                continue;
                            }
                        } else if (selectCount > 0) {
                            if (selectedCount < selectCount) {
                                betGroup.getBallEntityList().get(i).setChecked(true);
                            } else {
                                betGroup.getBallEntityList().get(i).setChecked(false);
                                continue;
                            }
                        } else {
                            betGroup.getBallEntityList().get(i).setChecked(true);
                        }
                        selectedCount++;
                    }
                }
                // The same list object is set again, so the adapter sees the rewritten flags when
                // notifyDataSetChanged redraws it.
                adapter.setItems(betGroup.getBallEntityList());
                if (maxSelect > 0) {
                    // The count recorded here is the number of balls checked in the loop. With no
                    // cap, neither this adapter's count nor the inner one is touched.
                    this.selectedCount = selectedCount;
                    adapter.setSelectedCount(selectedCount);
                }
                adapter.notifyDataSetChanged();
                // Resets the popup's operator toggles, so a later zodiac popup does not show
                // choices that no longer match the balls.
                if (entities != null) {
                    clearSelection();
                }

                if (listener != null) {
                    // The pair (-1, -1) means a bulk change rather than a single ball tap.
                    listener.onSelectionChanged(-1, -1);
                }

                break;
            case "small":
                //小: 前半段默認只能選一半
                int jiNumber1 = betGroup.getBallEntityList().size() % 2;
                int oneHalfValue1 = betGroup.getBallEntityList().size() / 2;
                int selectedCount1 = 0;
                for (int i = 0; i < betGroup.getBallEntityList().size(); i++) {
                    if (i < oneHalfValue1) {
                        //當大於該區或某區最大可點數則改為 false
                        if (maxSelect > 0) {
                            if (selectedCount1 < maxSelect) {
                                betGroup.getBallEntityList().get(i).setChecked(true);
                            } else {
                                betGroup.getBallEntityList().get(i).setChecked(false);
                                continue;
                            }
                        } else if (selectCount > 0) {
                            if (selectedCount1 < selectCount) {
                                betGroup.getBallEntityList().get(i).setChecked(true);
                            } else {
                                betGroup.getBallEntityList().get(i).setChecked(false);
                                continue;
                            }
                        } else {
                            betGroup.getBallEntityList().get(i).setChecked(true);
                        }
                        selectedCount1++;
                    } else {
                        betGroup.getBallEntityList().get(i).setChecked(false);
                    }
                }
                adapter.setItems(betGroup.getBallEntityList());
                if (maxSelect > 0) {
                    this.selectedCount = selectedCount1;
                    adapter.setSelectedCount(selectedCount1);
                }
                adapter.notifyDataSetChanged();
                if (entities != null) {
                    clearSelection();
                }

                if (listener != null) {
                    listener.onSelectionChanged(-1, -1);
                }

                break;
            case "odd":
                //單:
                try {
                    int selectedCount2 = 0;
                    for (int i = 0; i < betGroup.getBallEntityList().size(); i++) {
                        // Parity comes from the parsed value, not from the position. Labels "01",
                        // "02" and "03" parse to 1, 2 and 3, so "01" and "03" count as odd.
                        int currentNumber = Integer.parseInt(betGroup.getBallEntityList().get(i).getText());
                        if (currentNumber % 2 != 0) {
                            //當大於該區或某區最大可點數則改為 false
                            if (maxSelect > 0) {
                                if (selectedCount2 < maxSelect) {
                                    betGroup.getBallEntityList().get(i).setChecked(true);
                                } else {
                                    betGroup.getBallEntityList().get(i).setChecked(false);
                                    continue;
                                }
                            } else if (selectCount > 0) {
                                if (selectedCount2 < selectCount) {
                                    betGroup.getBallEntityList().get(i).setChecked(true);
                                } else {
                                    betGroup.getBallEntityList().get(i).setChecked(false);
                                    continue;
                                }
                            } else {
                                betGroup.getBallEntityList().get(i).setChecked(true);
                            }
                            selectedCount2++;
                        } else {
                            betGroup.getBallEntityList().get(i).setChecked(false);
                        }
                    }
                    adapter.setItems(betGroup.getBallEntityList());
                    if (maxSelect > 0) {
                        this.selectedCount = selectedCount2;
                        adapter.setSelectedCount(selectedCount2);
                    }
                    adapter.notifyDataSetChanged();
                    if (entities != null) {
                        clearSelection();
                    }

                    if (listener != null) {
                        listener.onSelectionChanged(-1, -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "even":
                //双:
                try {
                    int selectedCount3 = 0;
                    for (int i = 0; i < betGroup.getBallEntityList().size(); i++) {
                        int currentNumber = Integer.parseInt(betGroup.getBallEntityList().get(i).getText());
                        if (currentNumber % 2 == 0) {
                            //當大於該區或某區最大可點數則改為 false
                            if (maxSelect > 0) {
                                if (selectedCount3 < maxSelect) {
                                    betGroup.getBallEntityList().get(i).setChecked(true);
                                } else {
                                    betGroup.getBallEntityList().get(i).setChecked(false);
                                    continue;
                                }
                            } else if (selectCount > 0) {
                                if (selectedCount3 < selectCount) {
                                    betGroup.getBallEntityList().get(i).setChecked(true);
                                } else {
                                    betGroup.getBallEntityList().get(i).setChecked(false);
                                    continue;
                                }
                            } else {
                                betGroup.getBallEntityList().get(i).setChecked(true);
                            }
                            selectedCount3++;
                        } else {
                            betGroup.getBallEntityList().get(i).setChecked(false);
                        }
                    }
                    adapter.setItems(betGroup.getBallEntityList());
                    if (maxSelect > 0) {
                        this.selectedCount = selectedCount3;
                        adapter.setSelectedCount(selectedCount3);
                    }
                    adapter.notifyDataSetChanged();
                    if (entities != null) {
                        clearSelection();
                    }

                    if (listener != null) {
                        listener.onSelectionChanged(-1, -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "all":
                //全: 清空與 checked 所有數字全改為 true
                int selectedCount4 = 0;
                for (BallEntity entity : betGroup.getBallEntityList()) {
                    if (maxSelect > 0) {
                        entity.setChecked(selectedCount4 < maxSelect);
                    } else {
                        if (selectCount > 0) {
                            entity.setChecked(selectedCount4 < selectCount);
                        } else {
                            entity.setChecked(true);
                        }
                    }
                    selectedCount4++;
                }
                adapter.setItems(betGroup.getBallEntityList());
                if (maxSelect > 0) {
                    // Math.min turns the loop total into the checked count. For example, min(49,
                    // 5) is 5, and with 3 balls and a cap of 5 it is 3.
                    this.selectedCount = Math.min(selectedCount4, maxSelect);
                    adapter.setSelectedCount(Math.min(selectedCount4, maxSelect));
                }
                adapter.notifyDataSetChanged();
                if (entities != null) {
                    clearSelection();
                }

                if (listener != null) {
                    listener.onSelectionChanged(-1, -1);
                }

                break;
            // Clears every ball and sets both counters to 0, whatever maxSelect is.
            case "clear":
                //清空
                for (int i = 0; i < betGroup.getBallEntityList().size(); i++) {
                    betGroup.getBallEntityList().get(i).setChecked(false);
                }
                adapter.setItems(betGroup.getBallEntityList());
                this.selectedCount = 0;
                adapter.setSelectedCount(0);
                adapter.notifyDataSetChanged();
                if (entities != null) {
                    clearSelection();
                }

                if (listener != null) {
                    listener.onSelectionChanged(-1, -1);
                }

                break;
            case "zodiac":
                // The popup is anchored to the button row. Ball changes happen later, in
                // applyOperatorSelection, when an operator is tapped.
                showZodiacGrid(context, adapter, holder.buttonGrid, betGroup.getBallEntityList(), selectCount);
                break;
            default:
                // Unknown method names change no flags. They only redraw the grid and report a
                // bulk change.
                adapter.setItems(betGroup.getBallEntityList());
                adapter.notifyDataSetChanged();

                if (listener != null) {
                    listener.onSelectionChanged(-1, -1);
                }
                break;
        }
    }

    private void applyOperatorSelection(OperatorAdapter zodiacAdapter, List<BallEntity> list, int size, BettingAdapter adapter, int position) {
        // Guards against stale or out-of-range popup positions. A bad index does nothing at all.
        if (zodiacAdapter.getItemCount() > position && position > -1) {
            // Toggles a single operator. The ball selection is then rebuilt from all operators
            // that are currently selected, not just the tapped one.
            boolean isSelected = !zodiacAdapter.getItem(position).isSelected();
            zodiacAdapter.getItem(position).setSelected(isSelected);
            zodiacAdapter.notifyItemChanged(position);

            StringBuilder builder = new StringBuilder();
            for (BetOperator entity : zodiacAdapter.getData()) {
                if (entity.isSelected()) {
                    // The selected operators' mapped texts are joined with spaces. A key missing
                    // from the map appends "null".
                    builder.append(operatorNames.get(entity.getOperator())).append(" ");
                }
            }

            int selectedCount = 0;
            for (int i = 0; i < list.size(); i++) {
                // A ball is checked when its label occurs anywhere in the joined text. This is a
                // substring test, not an exact token match. An empty string means nothing is
                // selected, and every ball is cleared.
                if (!TextUtils.isEmpty(builder.toString()) && builder.toString().contains(list.get(i).getText())) {
                    if (maxSelect > 0) {
                        if (selectedCount < maxSelect) {
                            list.get(i).setChecked(true);
                        } else {
                            list.get(i).setChecked(false);
                            continue;
                        }
                    } else if (size > 0) {
                        if (selectedCount < size) {
                            list.get(i).setChecked(true);
                        } else {
                            list.get(i).setChecked(false);
                            continue;
                        }
                    } else {
                        list.get(i).setChecked(true);
                    }
                    selectedCount++;
                } else {
                    list.get(i).setChecked(false);
                }
            }
            adapter.setItems(list);
            // As in the bulk buttons, the counters are updated only when maxSelect is positive.
            if (maxSelect > 0) {
                this.selectedCount = selectedCount;
                adapter.setSelectedCount(selectedCount);
            }
            adapter.notifyDataSetChanged();

            if (listener != null) {
                listener.onSelectionChanged(-1, -1);
            }
        }
    }

    //清空列表
    public void clearSelection() {
        // The loop dereferences entities, which is why the bulk handlers check it for null before
        // calling.
        for (BetOperator entity : entities) {
            entity.setSelected(false);
        }
    }

    //設置 maxSelect
    public void setMaxSelect(int maxSelect) {
        // Read at each bind and each button tap. Rows bound before a change still hold the old
        // value in their inner adapters.
        this.maxSelect = maxSelect;
    }

    public void setListener(SelectionListener listener) {
        // Receives (row, ball index) for single taps and (-1, -1) for bulk changes.
        this.listener = listener;
    }


    public void setSelectedCount(int selectedCount) {
        // Only takes effect in onBindViewHolder when there is a single group, so a rebind is
        // needed to push it down.
        this.selectedCount = selectedCount;
    }

    public void setPlayType(String playType) {
        // Set this before binding. It is read during each bind for the inner adapters and the
        // title check.
        this.playType = playType;
    }

    public void setRatio(double ratio) {
        // Used only when maxSelect is not positive. The cap derived from it is fixed at bind time.
        this.ratio = ratio;
    }

    /**
     * Implemented by the screen hosting the adapter. It is called on the thread that handles the
     * clicks.
     */
    public interface SelectionListener {
        void onSelectionChanged(int area, int index);
    }
}
