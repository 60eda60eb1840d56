/*
 * Feeds a horizontal two-up gallery of online page thumbnails, where page 1 sits alone on the
 * right of the first row and later pages pair up. The constructor sets a thumbnail width from the
 * screen-type preference and the screen size. It then downloads one thumbnail so that its aspect
 * ratio fixes the height. getView maps a row position to page indexes and labels them with 1-based
 * numbers, then hands the loading to SetImageOnlinePageThumb. getBitmap does the blocking HTTP
 * fetch and down-sampled decode that the constructor and SetImageTask share.
 */
package fensatec.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fensatec.android.cache.Cache;
import fensatec.android.objects.Page;
import fensatec.android.utils.SetImageOnlinePageThumb;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import brataren.android.mobilereview.R;

public class MyGalleryHorizontalAdapter_Online extends BaseAdapter{

	
	private Activity activity; 
	private ArrayList<Page> data; 
	private LayoutInflater inflater=null; 
	/**
	 * Row count is data.size()/2+1, because page 1 takes a row of its own and the rest go two per
	 * row: both 4 and 5 pages give 3 rows.
	 */
	private int size;
	/** tỉ lệ mặc định hình hiện tại cho hợp lệ, hình sau sẽ được xử lý theo
	 * tỉ lệ này.
	 */
	int widthImageView;
	/**
	 * Stays 0 when no thumbnail could be fetched, and then getView keeps the layout's own image
	 * sizes.
	 */
	int heightImageView;
	float density;
	int widthScreen, heightScreen;
	int orientation = 0;
	private SharedPreferences sp;
	
	/**
	 * Static, so every adapter instance shares this one value.
	 */
	private static int state=0;
	private MyObject obj;
	private SetImageOnlinePageThumb setOnline;
	
	
	public MyGalleryHorizontalAdapter_Online(Activity a, ArrayList<Page> v){ 
		activity = a; 
		data=v; 
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		
		widthScreen = activity.getWindowManager().getDefaultDisplay().getWidth();
		heightScreen = activity.getWindowManager().getDefaultDisplay().getHeight();
		orientation = activity.getWindowManager().getDefaultDisplay().getOrientation();
		
		// Replaces the display's reported rotation with one taken from the dimensions: ROTATION_90
		// when wider than tall, otherwise ROTATION_0.
		orientation = Cache.changeOrientation(widthScreen, heightScreen);
		size = data.size()/2+1;
		
		sp = a.getSharedPreferences(Cache.SHARED_REFERENCES_FILE, a.MODE_PRIVATE);
		
		density = activity.getResources().getDisplayMetrics().density;
		
		// With no stored typeScreen, the default 0 matches SMALLER_7_INCH and width/6 is used; any
		// other unknown value leaves widthImageView at 0.
		if (sp.getInt("typeScreen", 0) == Cache.SMALLER_7_INCH) {
			widthImageView = widthScreen/6;
		} else if (sp.getInt("typeScreen", 0) == Cache.EQUAN_7_INCH) {
			widthImageView = widthScreen/8;
		} else if (sp.getInt("typeScreen", 0) == Cache.BIGGER_7_INCH) {
			
			// Takes the shorter side and divides it by 6: 1280x800 in landscape and 800x1280 in
			// portrait both give 133.
			if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
				widthImageView = widthScreen/6;
			} else {
				widthImageView = heightScreen/6;
			}
		}
		
		setOnline = new SetImageOnlinePageThumb(activity, widthImageView);
		Bitmap b = null;
		
		// Tries thumbnails in list order until one decodes, and that one's ratio sizes every cell:
		// a 200x300 thumbnail at width 133 gives r = 1.5 and a height of 199.
		for (Page p : data) {
			b = getBitmap(p.getThumbUrl());
			if (b == null) continue;
			
			int widthImage = b.getWidth();
			int heightImage = b.getHeight();
				
			float r = (float) heightImage / widthImage;
					
			heightImageView = (int) (widthImageView * r);
			b.recycle();
			break;
		}
		
	} 
	
	@Override
	public int getCount() {
		return size; 
	} 
	public Object getItem(int position){ 
		return position; 
	} 
	public long getItemId(int position){ 
		return position; 
	} 
	
	public View getView(final int position, View convertView, ViewGroup parent) { 
		
		View vi=convertView; 
		
		
		ViewHolder_Horizoltal holder;
		
		
		// Inflating, sizing and padding happen only for new rows; recycled rows reuse the holder
		// kept in the view's tag.
		if (convertView == null) {
			
			vi = inflater.inflate(R.layout.gallery_item, null);
			
			holder = new ViewHolder_Horizoltal();
			
			holder.image1 = (ImageView) vi.findViewById(R.id.GalleryImage1);
			holder.image2 = (ImageView) vi.findViewById(R.id.GalleryImage2);
			
			if (heightImageView > 0) {
				holder.image1.setLayoutParams(new LinearLayout.LayoutParams(widthImageView, heightImageView));
				holder.image2.setLayoutParams(new LinearLayout.LayoutParams(widthImageView, heightImageView));
			}
			
			holder.image1.setAdjustViewBounds(true);
			holder.image2.setAdjustViewBounds(true);
			
			holder.text1 = (TextView) vi.findViewById(R.id.numberPageText1);
			holder.text2 = (TextView) vi.findViewById(R.id.numberPageText2);
			holder.text1.setText(" ");
			holder.text2.setText(" ");
			
			// The -5 padding goes on the edges where the two images face each other: the right of
			// image1 and the left of image2.
			int padding = -5;
			holder.image1.setPadding(0, 0, padding, 0);
			holder.image2.setPadding(padding, 0, 0, 0);
			
			vi.setTag(holder);
			
		} else {
			holder = (ViewHolder_Horizoltal) vi.getTag(); 
		}
		
		if (data.size() > 0) {
			
			// Row 0 shows index 0 on the right, labelled 1. The left slot's tag and drawable are
			// cleared so that a recycled view shows no earlier page there.
			if (position == 0) {
				holder.image1.setTag(null);
				holder.image1.setImageDrawable(null);
				holder.text1.setText(" ");
				Page p = data.get(0);
				if(p != null){
					setOnline.download(p, holder.image2);
					holder.text2.setText(Integer.toString(position+1));
				}
			} 
			else {
				// Any other row k shows indexes 2k-1 and 2k, labelled 2k and 2k+1. With an even
				// count the last row holds only 2k-1, so 4 pages give [-,0], [1,2], [3,-].
				if (data.size()%2 == 0) {
					if (position == data.size()/2) {
						holder.image2.setTag(null);
						holder.image2.setImageDrawable(null);
						holder.text2.setText(" ");
						Page p = data.get(position*2-1);
						if(p != null){
							setOnline.download(p, holder.image1);
							holder.text1.setText(Integer.toString(position*2));
						}
					} else {
						if (position*2-1 < data.size()) {
							Page p = data.get(position*2-1);
							if(p != null){
								setOnline.download(p, holder.image1);
								holder.text1.setText(Integer.toString(position*2));
							}
						}
						
						if (position*2 < data.size()) {
							Page p = data.get(position*2);
							if(p != null){
								setOnline.download(p, holder.image2);
								holder.text2.setText(Integer.toString(position*2+1));
							}
						}
					}
				} else {
					// With an odd count every row after 0 is full: 5 pages give [-,0], [1,2],
					// [3,4].
					if (position*2-1 < data.size()) {
						Page p = data.get(position*2-1);
						if(p != null){
							setOnline.download(p, holder.image1);
							holder.text1.setText(Integer.toString(position*2));
						}
					}
					if (position*2 < data.size()) {
						Page p = data.get(position*2);
						if(p != null){
							setOnline.download(p, holder.image2);
							holder.text2.setText(Integer.toString(position*2+1));
						}
					}
				}
			}

		}
		
		return vi; 
	}
	
	/**
	 * Blocks on the network; it returns null for a null path or on any failure, since every
	 * exception is caught and printed.
	 */
	private Bitmap getBitmap(String path) {
		
		Bitmap bm = null;
		
		try {
			if(path!=null) {
					
					HttpGet httpRequest = null;
					// Backslashes become forward slashes before parsing. If URI conversion fails,
					// httpRequest stays null, execute throws and null is returned.
					URL url = new URL(path.replace("\\", "/"));
					try {
						httpRequest = new HttpGet(url.toURI());
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse response = httpclient.execute(httpRequest);
					HttpEntity entity = response.getEntity();
					// Buffering the body lets it be read twice, once for bounds and once for
					// pixels, with a single request.
					BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
					InputStream is = bufHttpEntity.getContent();
					
					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(is, null, o);
					
					int width_tmp = o.outWidth;
					int height_tmp = o.outHeight;
					int scale = 1;

					float r = (float) height_tmp / width_tmp;
					int reqWidth = widthImageView;
					int reqHeight = (int) (reqWidth * r);
					
					// Takes a sample size from the shorter side's ratio, then raises it until the
					// decoded pixels fit twice the target area. For 800x1200 at reqWidth 133:
					// reqHeight is 199 and scale = round(800/133) = 6; 960000/36 = 26666 is under
					// the cap of 52934, so 6 stays.
					if (height_tmp > reqHeight || width_tmp > reqWidth) {
					    if (width_tmp > height_tmp) {
					    	scale = Math.round((float)height_tmp / reqHeight);
					    } else {
					    	scale = Math.round((float)width_tmp / reqWidth);
					    }
					    
					    final float totalPixels = width_tmp * height_tmp;
					    final float totalReqPixelsCap = reqWidth * reqHeight * 2;
					    
					    while (totalPixels / (scale * scale) > totalReqPixelsCap) {
					        scale++;
					    }
					}

					// Decode to Bitmap
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					o2.inJustDecodeBounds = false;
					o2.inDither = false; // Disable Dithering mode
					o2.inSampleSize = scale;
					o2.inScaled = false;
					// RGB_565 keeps 2 bytes per pixel rather than 4, and has no alpha.
					o2.inPreferredConfig = Bitmap.Config.RGB_565;
					
					// The bounds pass used up the first stream, so a fresh one over the buffered
					// bytes feeds the real decode.
					is.close();
					is = bufHttpEntity.getContent();
					bm = BitmapFactory.decodeStream(is, null, o2);
					is.close();
					
					
			}
			
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bm;
	}
	
	public Object fetch(String address) throws MalformedURLException,IOException {
		URL url = new URL(address);
		return url.getContent();
	}
	
	/**
	 * Holds a row's two image views and two label views so that getView looks them up only when
	 * inflating.
	 */
	public static class ViewHolder_Horizoltal {
		public ImageView image1;
		public ImageView image2;
		public TextView text1;
		public TextView text2;
	}
	
	private class MyObject {
		private ImageView image;
		private Page p;
		
		public MyObject(ImageView imageView, Page page) {
			this.image = imageView;
			this.p = page;
		}
	}
	
	/**
	 * Fetches a page's full-size image with getBitmap on a background thread and sets it on the UI
	 * thread; a null result leaves the view as it was. doInBackground stores the view and page in
	 * fields, and onPostExecute reads them after it.
	 */
	private class SetImageTask extends AsyncTask<MyObject, Void, Bitmap>
	{
		ImageView image;
		Page p;

		@Override
		protected Bitmap doInBackground(MyObject... params) {
			
			image = params[0].image;
			p = params[0].p;

			return getBitmap(p.getFullUrl());
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if(result != null){
				image.setImageBitmap(result);
			}
		}
	}
	
	
public static int getState() {
		return state;
	}

	public static void setState(int state) {
		MyGalleryHorizontalAdapter_Online.state = state;
	}


}
