package fensatec.android.shop;

import android.app.Activity;

/**
 * Màn hình danh sách ấn phẩm: code chỉ dùng tên của nó (LoginActivity so "fromActivity").
 */
public class DanhSachAnPhamActivity extends Activity {
}
