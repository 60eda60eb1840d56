package fensatec.android.mucluc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fensatec.android.cache.Cache;
import fensatec.android.database.Database;
import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.objects.Section;
import fensatec.android.objects.TOC;
import fensatec.android.utils.MyUtils;

import java.util.ArrayList;

import brataren.android.mobilereview.R;

/**
 * Shows the table of contents of one publication as an expandable list: sections are the groups,
 * TOC entries are their children.
 */
public class MucLucActivity extends Activity{
    
    ExpandableListView list ;
    MyExpandableListAdapter adapter;
    
    Database db;
    
    ArrayList<Section> groups = new ArrayList<Section>();
    ArrayList<TOC> child;
    
    ArrayList<ArrayList<TOC>> childrend = new ArrayList<ArrayList<TOC>>();

    ArrayList<TOC> listToc;
    

    private ImageView btnBack;
    int maAnPham;
    String tenAnPham = "";
    private LinearLayout bottom;
	private SharedPreferences sp;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.listexpand);
        
        list =(ExpandableListView) findViewById(R.id.listExpand);
        btnBack =(ImageView) findViewById(R.id.imageBackMucLuc);
        bottom = (LinearLayout) this.findViewById(R.id.linearBottom);
        sp = getSharedPreferences("MyFileRef", MODE_PRIVATE);
		// The bottom bar is hidden when the stored typeScreen is 1 or 2. The null check covers
		// layouts that have no linearBottom.
		if((sp.getInt("typeScreen", 0)==Cache.BIGGER_7_INCH || sp.getInt("typeScreen", 0)==Cache.EQUAN_7_INCH)&& bottom!=null )
		{
			bottom.setVisibility(View.GONE);
		}
        db = Database.getInstance(this);
        
        // Without extras, maAnPham stays 0 and tenAnPham stays empty.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
        	maAnPham = bundle.getInt("MAANPHAM");
        	AnPhamBrataRen ap = db.getAnPham_Brataren_Save(maAnPham,sp.getInt("userID", 0));
        	if(ap != null)
        		tenAnPham = ap.getTenAnPham();
        }
      

        btnBack.setOnClickListener(new View.OnClickListener()
        {
			
			public void onClick(View v) {
				finish();
				
			}
		});
        
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                int vitri = -1;
               // The id here is the adapter's child id, which is the TOC id, so the entry is read
               // again from the database for this user.
               TOC toc = db.getTOC((int)id,sp.getInt("userID", 0));
               if(toc!=null)
               {
            	   vitri = toc.getPageNumber();
               }
                // vitri stays -1 when no entry is found, so the click then does nothing.
                if(vitri>=0)
                {
	                Intent intentBack = new Intent("thumb_to_swipe");
	                // Page numbers are shifted down by one for the receiver, so page 5 is sent as
	                // 4.
	                intentBack.putExtra("vitri", vitri-1);
	                intentBack.putExtra("fromSearch", true);
	                sendBroadcast(intentBack);
	                finish();
                }
                return false;
            }
        });

        try {
        	initData();
        	list.setAdapter(adapter);
        		
        	// Every group is expanded so all entries are visible without tapping.
        	for(int i =0; i<groups.size(); i++)
        	{
        		list.expandGroup(i);
        	}


        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    private boolean checkInternetConnection()
    {
    	return MyUtils.checkInternetConnection(getApplicationContext());
    }
    
    /**
     * Builds the lists from the cached TOC instead of the database. Offline or with an empty
     * cache, groups, childrend and adapter are left as they were.
     */
    private void initDataOnline()
    {
    	if(this.checkInternetConnection()== false) return;
    	listToc = Cache.getListToc();
    	
    	if(listToc.size()<=0) 
    	{
    		return;
    	}
    	// add section
    	for (TOC toc : listToc) {
    		// Sections keep first-seen order and are de-duplicated by section id.
    		int sectionId = toc.getSectionID();
    		String sectionName = toc.getSectionName();
    		Section section = new Section();
			section.setSectionId(sectionId);
			section.setSectionName(sectionName);
			
			if(! isContain(section, groups))
			{
				groups.add(section);
			}

		}
    	
    	// add TOC
    	if(groups.size() > 0)
    	{
    		// Rebuilt from scratch so that childrend.get(i) holds exactly the entries of
    		// groups.get(i).
    		childrend= new ArrayList<ArrayList<TOC>>();
    		for (Section s :  groups) {    			
    			child = new ArrayList<TOC>();
    			
    			for (TOC toc : this.listToc) {
					if(toc.getSectionID() == s.getSectionId())
					{
						child.add(toc);
					}
				}
    			
    			childrend.add(child);
			}
    	}
    	
    	if(childrend.size() > 0)
    	{
    		adapter = new MyExpandableListAdapter(this.getApplicationContext(), groups, childrend);
    	}
    }
    
    /**
     * Two sections count as equal when their ids match; names are ignored.
     */
    private boolean isContain(Section section, ArrayList<Section> groups)
    {
    	boolean flag = false;
    	
    	if(groups.size()<=0) return false;
    	
    	for (Section s : groups) {
			if(section.getSectionId() == s.getSectionId())
			{
				flag = true;
				break;
			}
		}
    	
    	return flag;
    }
    
    /**
     * One getListTOC call per section. With no sections, adapter is not created and stays null.
     */
    private void initData() {
		groups = db.getListSection(maAnPham,sp.getInt("userID", 0));
        if(groups.size() > 0)
        {
            childrend = new ArrayList<ArrayList<TOC>>();
            for (Section section : groups) {
                child = db.getListTOC(section.getSectionId(),sp.getInt("userID", 0));
                // section ids repeat across issues, so only this entries are kept
                for (int i = child.size() - 1; i >= 0; i--)
                    if (child.get(i).getMaAnPham() != maAnPham) child.remove(i);
                // one list per section keeps children aligned with groups
                childrend.add(child);
            }
            
            adapter = new MyExpandableListAdapter(
                    this.getApplicationContext(), groups, childrend);
        }
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	System.gc();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	System.gc();
    }

}
