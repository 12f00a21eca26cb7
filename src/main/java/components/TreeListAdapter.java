/*
 * Backs an expandable list of group names, each holding a list of Team children that is looked up
 * in childrenByGroup by the group's string. getChild and getChildrenCount go through getGroup, so
 * every group string must be a key in the map. A missing key makes get return null, and the
 * following call then throws NullPointerException. setSelection stores one group and child pair
 * and redraws, and only the child matching both indexes is highlighted. Both row types reuse
 * convertView when the list supplies one.
 */
package components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelbenor.app.R;

import app.league.Team;

import java.util.HashMap;
import java.util.List;

public class TreeListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groups;
    /**
     * The keys are the strings in groups, so two equal group names would share one child list.
     */
    private HashMap<String, List<Team>> childrenByGroup;
    /**
     * -1 in either index means no child is highlighted.
     */
    int selectedGroup = -1;
    int selectedChild = -1;

    public TreeListAdapter(Context context, List<String> groups,
                           HashMap<String, List<Team>> childsByGroup) {
        this.context = context;
        this.groups = groups;
        this.childrenByGroup = childsByGroup;
    }

    public void setSelection(int grupo, int filho) {
        selectedGroup = grupo;
        selectedChild = filho;
        this.notifyDataSetChanged();
    }


    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.childrenByGroup.get(getGroup(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Rows are recycled, which is why the background below is set on every call; otherwise a
        // highlight would stay on a reused view.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.tree_item, null);
        }

        TextView item = (TextView) convertView.findViewById(R.id.tvItem);
        // The child is cast to Team, so every list in the map must hold Team objects.
        item.setText(((Team)getChild(groupPosition,childPosition)).getNome());
        int bgcolor = 0;
        // Both indexes must match, so child 2 of group 0 and child 2 of group 1 count as different
        // rows.
        if(selectedChild==childPosition && selectedGroup==groupPosition) {
            bgcolor = context.getResources().getColor(R.color.listaSel);
        }
        convertView.setBackgroundColor(bgcolor);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.childrenByGroup.get(getGroup(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.tree_grupo, null);
        }
        TextView item = (TextView) convertView.findViewById(R.id.tvGrupo);
        TextView item2 = (TextView) convertView.findViewById(R.id.tvQtde);
        item.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from positions, so they change if the groups or children change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets clicks on children reach the list's child click handling.
        return true;
    }

}
