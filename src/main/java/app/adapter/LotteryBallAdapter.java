/*
 * Draws lottery result numbers as ball cells for an AdapterView in one of two layouts, chosen with
 * setBallMode. In ball mode, even positions are balls and odd positions sit on a plain background.
 * The last item, if its position is even, is coloured from a shared number-to-background map, and
 * setHighlightAll turns every cell into a plain day or night ball. Otherwise each cell is a small
 * 20dp ball. On a large screen with a ksan lottery code, cells are instead 27dp images cut from a
 * sprite sheet: numbers 1 to 6 get fixed pictures, any other value gets a looping four-frame
 * animation, and no text is shown. The constructor slices the sprite sheet once, so every cell
 * draws from the same ten bitmaps.
 */
package app.adapter;

import com.alpha.book.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.captcha.LotteryHelper;
import app.captcha.ViewUtils;
import com.alpha.book.databinding.ItemBallBinding;
import app.ui.holder.BallViewHolder;

import java.util.List;
import java.util.Map;

import util.DeviceUtils;

//购彩的球适配器
public class LotteryBallAdapter extends BaseAdapter {
    /**
     * Static, so every instance shares it. setBallMode(true) fills it lazily, and only when it is
     * null or empty.
     */
    private static Map<String, Integer> backgroundMap;
    private final Context context;
    private boolean highlightSelected;
    /**
     * Chooses between the alternating ball layout and the sized-ball layout in getView. It stays
     * false until setBallMode is called.
     */
    private boolean ballMode;
    private boolean highlightAll;
    private List<String> items;
    private String lotteryCode;
    /**
     * All ten are cut from one sprite sheet: six 60x60 number balls from the first column and four
     * animation frames from the second.
     */
    private Bitmap ballBitmap1, ballBitmap2, ballBitmap3, ballBitmap4, ballBitmap5, ballBitmap6;
    private Bitmap frameBitmap1, frameBitmap2, frameBitmap3, frameBitmap4;

    public LotteryBallAdapter(Context context) {
        this.context = context;
        loadBallBitmaps();
    }

    private void loadBallBitmaps() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without inScaled = false the decoder would scale the sheet to the screen density, and
        // the fixed 60-pixel offsets below would miss the sprite cells.
        options.inScaled = false; // 关闭自动缩放
        Bitmap bigBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ball_sprites, options); //  一张大图
        // 分割六种彩球
        ballBitmap1 = Bitmap.createBitmap(bigBitmap, 0, 0, 60, 60);
        ballBitmap2 = Bitmap.createBitmap(bigBitmap, 0, 60, 60, 60);
        ballBitmap3 = Bitmap.createBitmap(bigBitmap, 0, 120, 60, 60);
        ballBitmap4 = Bitmap.createBitmap(bigBitmap, 0, 180, 60, 60);
        ballBitmap5 = Bitmap.createBitmap(bigBitmap, 0, 240, 60, 60);
        ballBitmap6 = Bitmap.createBitmap(bigBitmap, 0, 300, 60, 60);
        // 分割四张动画帧
        frameBitmap1 = Bitmap.createBitmap(bigBitmap, 60, 0, 60, 60);
        frameBitmap2 = Bitmap.createBitmap(bigBitmap, 60, 60, 60, 60);
        frameBitmap3 = Bitmap.createBitmap(bigBitmap, 60, 120, 60, 60);
        frameBitmap4 = Bitmap.createBitmap(bigBitmap, 60, 180, 60, 60);
    }

    public List<String> getItems() {
        return items;
    }

    @Override
    public String getItem(int index) {
        return items.get(index);
    }

    public void setLotteryCode(String lotteryCode) {
        this.lotteryCode = lotteryCode;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setHighlightAll(boolean highlightAll) {
        this.highlightAll = highlightAll;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        BallViewHolder holder;
        if (convertView == null) {
            ItemBallBinding ballBinding = ItemBallBinding.inflate(LayoutInflater.from(context), null, false);
            holder = new BallViewHolder(ballBinding);
            convertView = ballBinding.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (BallViewHolder) convertView.getTag();
        }
        // In ball mode, highlightAll takes priority over the alternating even/odd pattern.
        if (ballMode) {
            if (highlightAll) {
                if (DeviceUtils.isNightMode(context)) {
                    holder.ballText.setBackgroundResource(R.drawable.ball_background_night);
                } else {
                    holder.ballText.setBackgroundResource(R.drawable.ball_background_day);
                }
                holder.ballText.setTextColor(ContextCompat.getColor(context, R.color.lightText));
            } else {
                // With five items, positions 0, 2 and 4 become balls and 1 and 3 get the plain
                // background. Position 4 is last, so it takes its colour from backgroundMap.
                if (index % 2 == 0) {
                    if (index == items.size() - 1) { // 最后一个号码的背景按号码从映射中选取
                        // The map is keyed by the item string. A missing number or a 0 value falls
                        // back to ball_background_default.
                        if (backgroundMap.get(getItem(index)) == null || backgroundMap.get(getItem(index)) == 0) {
                            holder.ballText.setBackgroundResource(R.drawable.ball_background_default);
                        } else {
                            holder.ballText.setBackgroundResource(backgroundMap.get(getItem(index)));
                        }
                    } else {
                        if (DeviceUtils.isNightMode(context)) {
                            holder.ballText.setBackgroundResource(R.drawable.ball_background_night);
                        } else {
                            holder.ballText.setBackgroundResource(R.drawable.ball_background_day);
                        }
                    }
                    holder.ballText.setTextColor(ContextCompat.getColor(context, R.color.lightText));
                } else {
                    holder.ballText.setBackgroundResource(R.color.plainBackground);
                    // Odd cells use the light text colour when highlightSelected is set, otherwise
                    // the default text colour.
                    if (highlightSelected) {
                        holder.ballText.setTextColor(ContextCompat.getColor(context, R.color.lightText));
                    } else {
                        holder.ballText.setTextColor(ContextCompat.getColor(context, R.color.defaultText));
                    }
                }
            }

        } else {
            // The existing layout params are reused and resized, so ballText's params must be
            // RelativeLayout params for this cast to succeed.
            RelativeLayout.LayoutParams newLayoutParams = (RelativeLayout.LayoutParams) holder.ballText.getLayoutParams();
            // 非大屏ksan彩种时使用较小的球
            if (!(DeviceUtils.isLargeScreen(context) && LotteryHelper.isKsanLottery(lotteryCode))) {
                // The size is set on every bind because a recycled cell may still carry the 27dp
                // size from the image branch.
                newLayoutParams.width = ViewUtils.dpToPx(20, context);
                newLayoutParams.height = ViewUtils.dpToPx(20, context);

                holder.ballText.setLayoutParams(newLayoutParams);
                if (DeviceUtils.isNightMode(context))
                    holder.ballText.setBackgroundResource(R.drawable.ball_background_night);
                else
                    holder.ballText.setBackgroundResource(R.drawable.ball_background_day);
                holder.ballText.setTextColor(ContextCompat.getColor(context, R.color.lightText));

            } else { // 大屏ksan彩种使用图片球
                // The image branch uses 27dp cells, and each 60-pixel bitmap, set as the
                // background, is stretched to those bounds.
                newLayoutParams.width = ViewUtils.dpToPx(27, context);
                newLayoutParams.height = ViewUtils.dpToPx(27, context);
                holder.ballText.setLayoutParams(newLayoutParams);
                // 根据号码选择要设置的Bitmap
                switch (getItem(index)) {
                    // Each cell gets a new BitmapDrawable around a shared bitmap. Only the strings
                    // "1" to "6" pick a sprite; any other value, such as "7" or "10", gets the
                    // animation.
                    case "1":
                        holder.ballText.setBackground(new BitmapDrawable(context.getResources(), ballBitmap1));
                        break;
                    case "2":
                        holder.ballText.setBackground(new BitmapDrawable(context.getResources(), ballBitmap2));
                        break;
                    case "3":
                        holder.ballText.setBackground(new BitmapDrawable(context.getResources(), ballBitmap3));
                        break;
                    case "4":
                        holder.ballText.setBackground(new BitmapDrawable(context.getResources(), ballBitmap4));
                        break;
                    case "5":
                        holder.ballText.setBackground(new BitmapDrawable(context.getResources(), ballBitmap5));
                        break;
                    case "6":
                        holder.ballText.setBackground(new BitmapDrawable(context.getResources(), ballBitmap6));
                        break;
                    default:
                        // 创建一个新的 AnimationDrawable
                        AnimationDrawable animationDrawable = createBallFrames();
                        holder.ballText.setBackground(animationDrawable);
                        // Posting the start delays it until the view has handled its pending work,
                        // after the drawable has been set as the background.
                        holder.ballText.post(animationDrawable::start); // 使用 post 延迟启动动画
                        break;

                }
            }
            holder.ballText.setTextColor(ContextCompat.getColor(context, R.color.lightText));
        }
        // The same large-screen ksan test decides whether text is shown, in both modes. Image
        // cells get empty text; every other cell shows the raw number.
        if (DeviceUtils.isLargeScreen(context) && LotteryHelper.isKsanLottery(lotteryCode)) { //ksan彩种和大屏幕要把文本去掉
            holder.ballText.setText("");
        } else {
            holder.ballText.setText(getItem(index));
        }
        return convertView;
    }

    @NonNull
    private AnimationDrawable createBallFrames() {
        // A new drawable is built for each cell so each animating cell keeps its own frame
        // position; only the frame bitmaps are shared.
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.setOneShot(false); // 设置为循环模式

        // 创建帧图像
        BitmapDrawable frame1 = new BitmapDrawable(context.getResources(), frameBitmap1);
        BitmapDrawable frame2 = new BitmapDrawable(context.getResources(), frameBitmap2);
        BitmapDrawable frame3 = new BitmapDrawable(context.getResources(), frameBitmap3);
        BitmapDrawable frame4 = new BitmapDrawable(context.getResources(), frameBitmap4);

        // 添加帧到动画中
        animationDrawable.addFrame(frame1, 50); // 每帧持续50毫秒
        animationDrawable.addFrame(frame2, 50);
        animationDrawable.addFrame(frame3, 50);
        animationDrawable.addFrame(frame4, 50);
        // Four frames of 50 ms each make a 200 ms cycle, which repeats because oneShot is false.
        return animationDrawable;
    }

    /**
     * Turning ball mode on builds the shared backgroundMap when it is null or empty; turning it
     * off leaves the map as it is. Call this before getView so the map exists when the last even
     * cell is bound.
     */
    public void setBallMode(boolean ballMode) {
        this.ballMode = ballMode;
        if (this.ballMode) {
            if (backgroundMap == null || backgroundMap.isEmpty()) {
                backgroundMap = LotteryHelper.buildMultipleGroupMap();
            }
        }
    }

    public void setHighlightSelected(boolean highlightSelected) {
        this.highlightSelected = highlightSelected;
    }
}
