/*
 * Builds a title bar in code as a vertical layout: the first row holds a back icon, a centred
 * title taking the spare width and a menu text, and the second row is a thin grey line. Clicks on
 * all three parts go to one optional listener, which is looked up at click time, so it can be set
 * or replaced after construction. The setters change only looks or visibility and return the bar
 * for chaining.
 */
package com.cyvitor.bbj.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvitor.bbj.R;

/**
 * The screens' title bar: a back button, the title and a menu text, with a line below.
 * Each setter returns the bar so that they chain. The parts carry the tags "back", "title" and "menu".
 */
public class SimpleToolBar extends LinearLayout {
    private final ImageView back;
    private final TextView title;
    private final TextView menu;
    private final View bottomLine;
    /**
     * Read at each click; while it is null, clicks on the back icon, title and menu do nothing.
     */
    private OnToolBarClickListener listener;

    public SimpleToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp converted to pixels, e.g. 144 px at density 3; it sets the row height, the back
        // icon's square size and the menu's minimum width.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        back = new ImageView(context);
        back.setTag("back");
        back.setImageResource(R.drawable.btn_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onBackClick(v);
            }
        });
        bar.addView(back, new LayoutParams(height, height));
        title = new TextView(context);
        title.setTag("title");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTitleClick(v);
            }
        });
        // Width 0 with weight 1 makes the title take all the width left between the back icon and
        // the menu.
        bar.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        menu = new TextView(context);
        menu.setTag("menu");
        menu.setGravity(Gravity.CENTER);
        menu.setMinWidth(height);
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMenuClick(v);
            }
        });
        bar.addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.LTGRAY);
        // The line is 1 pixel high, not 1 dp, so it stays one pixel thick on every screen density.
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public SimpleToolBar setTitle(String text) {
        title.setText(text);
        return this;
    }

    public SimpleToolBar setTitleColor(int color) {
        title.setTextColor(color);
        // The menu text gets the same colour as the title.
        menu.setTextColor(color);
        return this;
    }

    public SimpleToolBar setBackGround(int color) {
        setBackgroundColor(color);
        return this;
    }

    public SimpleToolBar setBack(int drawableRes) {
        back.setImageResource(drawableRes);
        back.setVisibility(VISIBLE);
        return this;
    }

    public SimpleToolBar setBack(boolean show) {
        // INVISIBLE, not GONE, keeps the icon's square of space, so the title does not shift when
        // the back icon is hidden.
        back.setVisibility(show ? VISIBLE : INVISIBLE);
        return this;
    }

    public SimpleToolBar setMenu(boolean show) {
        // As with the back icon, a hidden menu still takes up its width.
        menu.setVisibility(show ? VISIBLE : INVISIBLE);
        return this;
    }

    public SimpleToolBar setMenuText(int stringRes) {
        menu.setText(stringRes);
        return this;
    }

    public SimpleToolBar isShowBottomLine(boolean show) {
        // GONE also removes the line's one pixel from the bar's height.
        bottomLine.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public SimpleToolBar setOnToolBarClickListener(OnToolBarClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnToolBarClickListener {
        void onBackClick(View v);

        void onMenuClick(View v);

        void onTitleClick(View v);
    }
}
