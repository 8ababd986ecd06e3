/*
 * A ClickableSpan base whose colours and underline are fixed by the constructor for the span's
 * life, while subclasses supply onClick.
 */
package app.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

/**
 * 可点击的文字链接，平时用 normalColor，按下时用 pressedColor，可选下划线；点击动作由子类实现。
 */
public abstract class ColoredLinkSpan extends ClickableSpan {

    private final int normalColor;
    private final int pressedColor;
    private final boolean underlined;

    protected ColoredLinkSpan(int normalColor, int pressedColor, boolean underlined) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.underlined = underlined;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getPressedColor() {
        return pressedColor;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    /**
     * Replaces ClickableSpan's default link colour and forced underline without calling super.
     * Only normalColor is applied here; pressedColor is reachable only through its getter.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(normalColor);
        ds.setUnderlineText(underlined);
    }
}
