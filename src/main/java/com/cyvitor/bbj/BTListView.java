/*
 * A ListView that measures itself tall enough to hold every row, so it can sit inside a scrolling
 * parent and show all its rows without scrolling on its own.
 */
package com.cyvitor.bbj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BTListView extends ListView  {
    public BTListView(Context context) {
        super(context);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // widthMeasureSpec表示宽度规则，heigthMeasureSpec表示高度规格
        //使用AT_MOST的高度规格，让列表展开显示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,expandSpec);
    }
    public BTListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BTListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
