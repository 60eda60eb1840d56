/*
 * A support ViewPager with both standard constructors, so it can be built in code or inflated from
 * XML; ismFakeDragging only forwards to isFakeDragging.
 */
package fensatec.android.mylibrary;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager of the reader and the preview. The support ViewPager does the paging; this class only
 * keeps the name ismFakeDragging() the activities call.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean ismFakeDragging() {
		return isFakeDragging();
	}
}
