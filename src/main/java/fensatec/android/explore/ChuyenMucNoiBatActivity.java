package fensatec.android.explore;

import android.app.Activity;

/**
 * Màn hình chuyên mục nổi bật: code chỉ dùng tên của nó (PreViewActivity so "fromActivity").
 */
public class ChuyenMucNoiBatActivity extends Activity {
}
