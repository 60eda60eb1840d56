/*
 * Search row view: inflates layout_search_row into itself and keeps its image and title views in
 * public fields for adapters to fill.
 */
package fensatec.android.optimize_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brataren.android.mobilereview.R;

public class CustomViewGroupSearch extends LinearLayout{
	
	//Custom View Group for searching screen activity
	public TextView txtTenAnPham;
	public TextView txtNgayPhatHanh;
	public TextView txtSoTrang;
	
	public ImageView img;
	
	public CustomViewGroupSearch(Context context) {
        super(context);

        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the row's views become children of this layout, so findViewById
        // below finds them.
        li.inflate(R.layout.layout_search_row, this, true);
        
        img = (ImageView) findViewById(R.id.imageSearchRow);
        txtTenAnPham = (TextView) findViewById(R.id.textTenAnPham);
        
    }
}
