/*
 * On start, asks layKyMoiNhat for the latest AnPhamBrataRen of type Cache.MALOAIANPHAM for the
 * stored user. It opens NotDownloadedActivity if that item is already saved locally for the user,
 * or OrderActivity otherwise, and finishes itself either way. With no connection, or when nothing
 * is returned, it stays open and shows a notice dialog instead.
 */
package fensatec.android.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import fensatec.android.cache.Cache;
import fensatec.android.database.Database;
import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.utils.MyUtils;
import fensatec.android.utils.WebServices;

import brataren.android.mobilereview.R;

public class ShopActivity extends Activity{
	private SharedPreferences sp;
	private WebServices services;
	private Database db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sp = getSharedPreferences("MyFileRef",
				Context.MODE_PRIVATE);
		services = new WebServices(ShopActivity.this);
		db = Database.getInstance(this);
		
		if(checkInternetConnection()){
			// The web call runs inside onCreate, which waits until it returns. The user id falls
			// back to 0 when none is stored.
			AnPhamBrataRen ap = services.layKyMoiNhat(Cache.MALOAIANPHAM, sp.getInt("userID", 0));
			if(ap == null){
				showThongBao();
				return;
			}
			int maAnPhamDangChon = ap.getMaAnPham();
			// Membership is decided only by the local database entry for this item and user id.
			if(isInMyLIB(maAnPhamDangChon)){
				Intent intent = new Intent(this, NotDownloadedActivity.class);
				intent.putExtra("MAANPHAM", maAnPhamDangChon);
				intent.putExtra("maLoaiAnPham", ap.getMaLoaiAnPham());
				intent.putExtra("tenLoaiAnPham", ap.getTenLoaiAnPham());
				startActivity(intent);	
			} else {
				Intent intent = new Intent(this, OrderActivity.class);
				intent.putExtra("MAANPHAM", ap.getMaAnPham());
				startActivity(intent);
			}
			// finish is reached only on the navigation path. Both notice paths leave this activity
			// open behind the dialog.
			finish();
		} else {
			showThongBao();
		}
	}
	
	private boolean isInMyLIB(int maAnPham){
		return db.isExistAnPhamBrataren_Save(maAnPham, sp.getInt("userID", 0));
	}
	
	private boolean checkInternetConnection(){
		return MyUtils.checkInternetConnection(getApplicationContext());
	}
	
	private void showThongBao(){
		LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_thongbao, null);
        
        new AlertDialog.Builder(this)
	        .setTitle("Thông báo")
	        .setView(layout)
	        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    
                }
            })
	        .show();
	}
}
