/*
 * Builds a tab list in code each time it is shown: one row per saved tab from DbWindowHelper, in
 * id order, inside a scroll view shown at the bottom of the screen. Tapping a title dismisses the
 * popup and asks BrowAct to open that tab; the current tab's title is bold.
 */
package com.vallanex.sniffing.db;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallanex.sniffing.ui.BrowAct;

/**
 * 标签页切换弹窗
 */
public class PopHelper {
    private static final PopHelper instance = new PopHelper();

    public static PopHelper getInstance() {
        return instance;
    }

    public void showSelectStylePop(Activity act, int anchorViewId) {
        View anchor = act.findViewById(anchorViewId);
        if (anchor == null) {
            // Falls back to the window's decor view when the id is not in the layout, so the popup
            // can still be shown.
            anchor = act.getWindow().getDecorView();
        }
        // Null for any other activity; the list still shows, but nothing is bold and a tap only
        // dismisses it.
        BrowAct browAct = act instanceof BrowAct ? (BrowAct) act : null;
        // 12 dp in pixels; density 3 gives 36 px, and icons are twice that, 72 px square.
        int pad = (int) (12 * act.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(act);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView root = new ScrollView(act);
        root.addView(list);
        // Focusable, so the popup takes input and a back press closes it.
        PopupWindow pop = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (BrowWindowInfo info : DbWindowHelper.getInstance().getAll()) {
            LinearLayout row = new LinearLayout(act);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            if (info.getLogo() != null) {
                ImageView logo = new ImageView(act);
                logo.setImageBitmap(info.getLogo());
                row.addView(logo, new LinearLayout.LayoutParams(pad * 2, pad * 2));
            }
            // Tabs with no title show a fixed placeholder label.
            TextView title = text(act, TextUtils.isEmpty(info.getTitle()) ? "新标签页" : info.getTitle(), pad);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            if (browAct != null && browAct.getCurrentTabId() == info.getId()) {
                title.setTypeface(Typeface.DEFAULT_BOLD);
            }
            title.setOnClickListener(v -> {
                pop.dismiss();
                if (browAct != null) {
                    browAct.showTab(info);
                }
            });
            // Zero width with weight 1 lets the title take the rest of the row after the icon, cut
            // off with an ellipsis at the end.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            list.addView(row);
        }
        // Set before showing so the popup has a solid white backing; with outside touches enabled,
        // a tap outside closes it.
        pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        pop.setOutsideTouchable(true);
        pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private static TextView text(Activity act, String s, int pad) {
        TextView tv = new TextView(act);
        tv.setText(s);
        tv.setTextSize(16);
        tv.setTextColor(Color.DKGRAY);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }
}
