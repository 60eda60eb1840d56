/*
 * A search-result row that inflates its own layout and exposes the image and description views as
 * public fields for an adapter to fill.
 */
package fensatec.android.optimize_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brataren.android.mobilereview.R;

public class CustomViewGroupSearch2 extends LinearLayout {

	//Custom View Group for the article search results: page image, title and text
	public ImageView image;
	public TextView txtDesc;

	public CustomViewGroupSearch2(Context context) {
		super(context);

		// attachToRoot true adds the inflated views under this LinearLayout, so the findViewById
		// calls below can find them.
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.layout_search_content_row, this, true);

		image = (ImageView) findViewById(R.id.imageSearchArticle);
		txtDesc = (TextView) findViewById(R.id.txtDesc2);
	}
}
