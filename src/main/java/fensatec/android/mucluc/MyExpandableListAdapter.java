/*
 * Feeds an ExpandableListView from two parallel lists: groups holds Section objects, and
 * children.get(i) holds the TOC entries shown under groups.get(i). Group ids are section ids and
 * child ids are TOC ids, reported as stable, which lets a click handler turn a child id back into
 * a database entry. Row views are reused through convertView and filled with a page number and
 * title, or with a section name.
 */
package fensatec.android.mucluc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import fensatec.android.objects.Section;
import fensatec.android.objects.TOC;

import java.util.ArrayList;

import brataren.android.mobilereview.R;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    
    /**
     * Starts with the empty lists from the field initializers; addItem needs a matching section in
     * groups before it can add anything.
     */
    public MyExpandableListAdapter(Context context)
    {
        this.context = context;
    }
    
    public MyExpandableListAdapter(Context context, ArrayList<Section> groups,
            ArrayList<ArrayList<TOC>> children)
    {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }
    
    /**
     * Finds the position of the entry's section, or throws ClassNotFoundException if no group has
     * that id. If children is shorter than that position plus one, a single empty list is
     * appended. With three groups and two child lists, an entry for group 2 gets a new list at
     * index 2, so children may lag groups by at most one list here.
     */
    public void addItem(TOC toc) throws ClassNotFoundException
    {
        if(!findSection(groups, toc.getSectionID()))
        {
            throw new ClassNotFoundException("Section doesn't exist.");
        }
        Section section = getSectionInListById(groups, toc.getSectionID());
        int index = groups.indexOf(section);
        if(children.size()<index+1)
        {
            children.add(new ArrayList<TOC>());
        }
        children.get(index).add(toc);
    }

    /**
     * Field initializers run before any constructor body, so the three-argument constructor
     * replaces these lists with the caller's, held by reference rather than copied.
     */
    private ArrayList<Section> groups = new ArrayList<Section>();
    private ArrayList<ArrayList<TOC>> children = new ArrayList<ArrayList<TOC>>();

    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    /**
     * The TOC id becomes the child id that MucLucActivity passes to db.getTOC on click.
     */
    public long getChildId(int groupPosition, int childPosition) {
        TOC toc = children.get(groupPosition).get(childPosition);
        return toc.getTocID();
    }
    

    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        TOC toc = (TOC) getChild(groupPosition, childPosition);
        Section section = (Section) getGroup(groupPosition);
        
        // set view
        
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; a recycled convertView skips this step and only has its
            // texts reset below.
            convertView = infalInflater.inflate(R.layout.child_layout, null);
        }
        
        TextView tv = (TextView) convertView.findViewById(R.id.txtPage);
        tv.setText(" "+toc.getPageNumber());
        
        TextView tv1 = (TextView) convertView.findViewById(R.id.txtTitle);
        tv1.setText(" "+ toc.getTitle());
        
        return convertView;
    }

    /**
     * Throws if children has fewer lists than groups has sections, since the view asks for every
     * group.
     */
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPostion) {
        return groups.get(groupPostion).getSectionId();
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        Section section = (Section) getGroup(groupPosition);
        // set view

        if (convertView == null) {
            LayoutInflater inflaInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflaInflater.inflate(R.layout.group_layout, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.group_title);
        tv.setText(" "+ section.getSectionName());
        
        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    private boolean findSection(ArrayList<Section> list, long sectionId)
    {
        boolean result = false;
        for (Section section : list) {
            if(sectionId == section.getSectionId())
            {
                result = true;
                break;
            }
        }
        return result;
    }
    
    private Section getSectionInListById(ArrayList<Section> list, long sectionId)
    {
        Section result = null;
        
        for (Section section : list) {
            if(sectionId == section.getSectionId())
            {
                result = section;
                break;
            }
        }
        
        return result;
    }
}
