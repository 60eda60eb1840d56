/*
 * An ArrayAdapter that binds each string to the txtOption TextView inside the given row layout, so
 * the row can hold more than a bare TextView.
 */
package fensatec.android.optimize_list;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import brataren.android.mobilereview.R;

/**
 * Danh sách tuỳ chọn của màn hình tiện ích: mỗi dòng (layout resource) hiện nhãn trong TextView
 * txtOption.
 */
public class OptionListAdapter extends ArrayAdapter<String> {

	public OptionListAdapter(Context context, int resource, ArrayList<String> objects) {
		super(context, resource, R.id.txtOption, objects);
	}
}
