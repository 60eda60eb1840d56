/*
 * Lists search-result articles; each row shows the matching page image, the article title and its
 * HTML body as text. The constructor takes the publication id of the first cached page and makes
 * the folder pictures/userID/publicationId under the app's external files. It sizes every row
 * image at 100dp wide, with a height taken from the first page image that decrypts. getView reuses
 * rows through MyHolder, loads the article's Page from Database with the saved user id and passes
 * it to SetImageOfflinePage for the image.
 */
package fensatec.android.optimize_list;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fensatec.android.cache.Cache;
import fensatec.android.cryptography.AESCrypt;
import fensatec.android.database.Database;
import fensatec.android.objects.Articles;
import fensatec.android.objects.Page;
import fensatec.android.utils.SetImageOfflinePage;

import java.io.File;
import java.util.ArrayList;

import brataren.android.mobilereview.R;

public class ListSearchAdapter2 extends ArrayAdapter<Articles> {

	class MyHolder {
		ImageView image;
		TextView txtMoTa;
		TextView txtDesc;
	}
	
	Context context;
	int resource;
	ArrayList<Articles> array;
	private ArrayList<Page> arrayPage;
	Database db;
	private int widthImageView;
	private int heightImageView;
	private float density;
	private AESCrypt aes;
	
	private SetImageOfflinePage downloader;
	private SharedPreferences sp;
	private File cacheDir;

	public ListSearchAdapter2(Activity activity,
			int textViewResourceId, ArrayList<Articles> objects) {
		super(activity, textViewResourceId, objects);
		context = activity;
		resource = textViewResourceId;
		array = objects;
		db = Database.getInstance(activity);
		arrayPage = Cache.getArrayPage();
		// Requires Cache.getArrayPage to hold at least one page; an empty list throws here.
		String folder = Integer.toString(arrayPage.get(0).getMaAnPham());
		density = activity.getResources().getDisplayMetrics().density;
		// At density 1.5 this gives 150 px.
		widthImageView = (int)(100 * density);
		
		try {
			aes = new AESCrypt(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		downloader = new SetImageOfflinePage(activity, widthImageView, folder);
		sp = activity.getSharedPreferences("MyFileRef",
				0);
		
		cacheDir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), 
				sp.getInt("userID", 0) + "");
		if(!cacheDir.exists())
			cacheDir.mkdirs();
		cacheDir = new File(cacheDir, folder);
		if(!cacheDir.exists())
			cacheDir.mkdirs();
		
		// Row image height follows the aspect ratio of the first decodable page
		for (Page p : arrayPage) {
			Bitmap b = getBitmap(p);
			if (b != null) {
				int w = b.getWidth();
				int h = b.getHeight();
				// A page of 800 by 1200 px gives r = 1.5, so at 150 px width the rows are 225 px
				// tall.
				float r = (float) h / w;
				heightImageView = (int)(widthImageView * r);
				// The bitmap is needed only for its size, so its memory is freed at once.
				b.recycle();
				break;
			}
		}
	}
	
	private Bitmap getBitmap(Page p) {
		File f = new File(cacheDir, p.getTenHinhFull());
		return decodeFile(f);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View workView = convertView;
		MyHolder holder;
		if (workView == null) {
			workView = new CustomViewGroupSearch2(getContext());
			holder = new MyHolder();
			holder.image = ((CustomViewGroupSearch2) workView).image;
			// All rows share one size, so it is set once when the row is created, not on each
			// bind.
			holder.image.setLayoutParams(new LinearLayout.LayoutParams(
					widthImageView, heightImageView));
			holder.txtDesc = ((CustomViewGroupSearch2) workView).txtDesc;
			holder.txtMoTa = (TextView)workView.findViewById(R.id.txtMoTa);
			workView.setTag(holder);
		} else {
			holder = (MyHolder) workView.getTag();
		}
		if (array.size() > 0) {
			int maTrang = array.get(position).getMaTrang();
			// This database lookup runs on every bind, including when a recycled row scrolls back.
			Page page = db.getPage(maTrang, sp.getInt("userID", 0));
			if (page != null) {
				downloader.download(page, holder.image);
			}
			
			Articles art = array.get(position);
			if (art != null) {
				holder.txtDesc.setText(array.get(position).getTieuDe() + "");
				Spanned span = Html.fromHtml(array.get(position)
						.getNoiDung());
				CharSequence chars = span.subSequence(0, span.length());
				holder.txtMoTa.setText(chars);
			}
		}
		return workView;
	}

	private Bitmap decodeFile(File f) {
		Bitmap b = null;

		if (aes != null) {
			b = aes.decryptBitmap(f, widthImageView);
		}

		return b;
	}

}
