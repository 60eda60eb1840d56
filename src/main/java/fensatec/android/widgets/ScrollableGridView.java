/*
 * GridView that ignores the height its parent offers and measures tall enough to hold every row,
 * so an enclosing scroll container does the scrolling.
 */
package fensatec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView đặt trong ScrollView: đo đủ chiều cao để hiện hết các ô, ScrollView cuộn thay nó.
 */
public class ScrollableGridView extends GridView {

	public ScrollableGridView(Context context) {
		super(context);
	}

	public ScrollableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with Integer.MAX_VALUE >> 2 gives a bound no real layout reaches that still fits
		// the size bits a MeasureSpec keeps beside its mode; the width spec passes through
		// unchanged.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
