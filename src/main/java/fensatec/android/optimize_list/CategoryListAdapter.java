/*
 * Adapter that shows each Category's name in one TextView per row, inflating the given layout only
 * when no recycled view is offered. The text size comes from the "typeScreen" integer in the
 * "MyFileRef" preferences combined with the Cache.isChina flag, and it is read again on every
 * getView call.
 */
package fensatec.android.optimize_list;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import fensatec.android.cache.Cache;
import fensatec.android.objects.Category;

import java.util.ArrayList;

import brataren.android.mobilereview.R;

public class CategoryListAdapter extends ArrayAdapter<Category>{

	Context context;
	int resource;
	ArrayList<Category> array;
	LayoutInflater li;
	
	private SharedPreferences sp;
	
	public CategoryListAdapter(Context context, int textViewResourceId,
			ArrayList<Category> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		resource = textViewResourceId;
		array = objects;
		
		li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sp = context.getSharedPreferences("MyFileRef", Context.MODE_PRIVATE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View workView = convertView;
		if (workView == null) {
			workView = li.inflate(resource, null, false);
		}
		// The inflated layout must contain txtCategoryName; otherwise findViewById returns null
		// and setTextSize fails.
		TextView txtCategoryName = (TextView) workView.findViewById(R.id.txtCategoryName);
		// Tiếng Việt kích thước bé hơn tiếng Hoa
		if (sp.getInt("typeScreen", 0) == Cache.SMALLER_7_INCH) {
			txtCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		} else if (sp.getInt("typeScreen", 0) == Cache.EQUAN_7_INCH) {
			if (Cache.isChina)
				txtCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			else
				txtCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		} else {
			// Any other typeScreen value gets 25sp, so a missing key lands here unless Cache
			// defines 0 as one of the two constants.
			txtCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		}
		// Appending an empty string turns a null name into the text "null" instead of throwing.
		txtCategoryName.setText(array.get(position).getCategoryName() + "");
		return workView;
	}
	
}
