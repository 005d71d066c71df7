/*
 * Pager tab title that blends colour and size during a swipe and settles on full or reduced scale
 * when selection changes.
 */
package com.vallanex.networkdisk.ui.view;

import android.animation.ArgbEvaluator;
import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 选中标题放大，随滑动渐变大小与颜色
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    /**
     * Smallest scale, used by unselected titles; the selected one sits at 1.
     */
    private static final float MIN_SCALE = 0.75f;
    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(MIN_SCALE);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // ArgbEvaluator mixes the two colours by the fraction, so 0 gives the normal colour and 1
        // the selected one.
        setTextColor((Integer) evaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
        // Linear from 0.75 to 1; enterPercent 0.4 gives 0.75 + 0.25 * 0.4 = 0.85.
        setScale(MIN_SCALE + (1f - MIN_SCALE) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) evaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
        // Reverse path: leavePercent 0.4 gives 1 - 0.25 * 0.4 = 0.9.
        setScale(1f + (MIN_SCALE - 1f) * leavePercent);
    }

    /**
     * Scales both axes equally so the text keeps its shape.
     */
    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
