/*
 * Lists the titles of the cached articles under the publication name taken from the intent. A tap
 * opens NewViewTextForSwipeActivity with that article's HTML and the same name. The titles and the
 * articles sit in parallel lists in the same order, so a clicked position indexes both.
 */
package fensatec.android.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fensatec.android.cache.Cache;
import fensatec.android.objects.Articles;

import java.util.ArrayList;

import brataren.android.mobilereview.R;

/**
 * Danh sách tiêu đề các bài viết của trang đang xem (Cache.getListArticles()); chạm vào một bài
 * để đọc nội dung.
 */
public class ListTextActivity extends Activity {
	private ListView list;
	private TextView txtTitleHeader;
	private String tenAnPham = "";
	private ArrayList<Articles> listArticles = new ArrayList<Articles>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_text_view);

		list = (ListView) findViewById(R.id.list);
		txtTitleHeader = (TextView) findViewById(R.id.txtTitleHeader);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			// When the extra is absent, getString returns null and the header shows nothing.
			tenAnPham = b.getString("tenAnPham");
		}
		txtTitleHeader.setText(tenAnPham);

		// chép lại danh sách, vì Cache dùng chung với màn hình đọc
		listArticles.addAll(Cache.getListArticles());
		// Built in the order of listArticles, so adapter position k is listArticles.get(k).
		ArrayList<String> arrTieuDe = new ArrayList<String>();
		for (Articles a : listArticles) {
			arrTieuDe.add(a.getTieuDe());
		}
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.layout_text_row,
				R.id.txtDesc, arrTieuDe));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(ListTextActivity.this,
						NewViewTextForSwipeActivity.class);
				// The article body itself travels in the intent, not an id.
				intent.putExtra("noidung", listArticles.get(position).getNoiDung());
				intent.putExtra("tenAnPham", tenAnPham);
				startActivity(intent);
			}
		});

		findViewById(R.id.imageBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
