package fensatec.android.search;

import android.app.Activity;

/**
 * Màn hình tìm kiếm trong cửa hàng: code chỉ dùng tên của nó (LoginActivity so "fromActivity").
 */
public class SearchInShopActivity extends Activity {
}
