package fensatec.android.mylibrary;

/**
 * Adapter base for fensatec.android.mylibrary.ViewPager, the support PagerAdapter as it is.
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {

}
