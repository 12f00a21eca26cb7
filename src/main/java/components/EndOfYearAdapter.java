/*
 * Builds one row per TeamSlot2 entry, inflating a fresh item_fim_ano row on every getView call, so
 * no row state carries over between positions. The Activity passed to the constructor serves
 * inflation, strings and drawable lookups, and the Context serves colours. getView chooses the
 * icon and background from the entry: first by getIndex, then by getPais or the special index 100,
 * with a plain text row as the fallback. setSelectedPosition stores a position, -1 until set, and
 * calls notifyDataSetChanged so the list asks for its rows again.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenor.app.R;

import java.util.ArrayList;

public class EndOfYearAdapter extends BaseAdapter {

	//Variaveis da classe
   private ArrayList<TeamSlot2> items;
   Activity activity;
   Context context;
   View view;
   
   int selectedPosition=-1;
   
   // Construtor
   public EndOfYearAdapter(ArrayList<TeamSlot2> items, Activity activit, Context contex){
	   this.items=items;   
	   this.activity= activit;
	   this.context = contex;
	   
   }

   public void setSelectedPosition(int pos){
       selectedPosition= pos;
       notifyDataSetChanged();   
   }
   
   @Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return  items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		 Object currentObject = getItem(position);
	     LayoutInflater inflater = activity.getLayoutInflater();
	     View rowView = inflater.inflate(R.layout.item_fim_ano, parent, false);
	     TeamSlot2 obj = ((TeamSlot2) currentObject);

	     TextView info1 = (TextView) rowView.findViewById(R.id.fainfo1);	 	  
	     TextView info2 = (TextView) rowView.findViewById(R.id.fainfo2);	 	  	     
	     ImageView faflag = (ImageView)rowView.findViewById(R.id.faflag);
	     
	     // Indexes 1, 2 and 3 each get their own icon, but this runs before the getPais check
	     // below, which replaces the image whenever getPais is 0 or more.
	     if (obj.getIndex()==1){
		        Resources resources = activity.getResources();
	     		final int resourceId = resources.getIdentifier("ic_champion", "drawable", activity.getPackageName());
	     		faflag.setImageResource(resourceId);	     		
	     }
	     else if (obj.getIndex()==2){
		        Resources resources = activity.getResources();
	     		final int resourceId = resources.getIdentifier("ic_vice", "drawable", activity.getPackageName());
	     		faflag.setImageResource(resourceId);	     		
	     }
	     else if (obj.getIndex()==3){
		        Resources resources = activity.getResources();
	     		final int resourceId = resources.getIdentifier("ic_chuteira", "drawable", activity.getPackageName());
	     		faflag.setImageResource(resourceId);	     		
	     }

	     if (obj.getPais() >= 0){
		     info1.setText(obj.getName());
		     // The drawable is found by name, so getPais 12 asks for "flag_12"; getIdentifier
		     // returns 0 when no drawable has that name.
		     final int resourceId = activity.getResources().getIdentifier("flag_" + Integer.toString(obj.getPais()), "drawable", activity.getPackageName());
		     faflag.setImageResource(resourceId);	     	
		     
		     rowView.setBackgroundColor( context.getResources().getColor(R.color.verde_principal80));
		     
	     } else if (obj.getIndex()==100){
	    	 	info1.setText(obj.getName());
			    final int resourceId = activity.getResources().getIdentifier("ic_world", "drawable", activity.getPackageName());
			    faflag.setImageResource(resourceId);	     	
			    
			    rowView.setBackgroundColor( context.getResources().getColor(R.color.verde_principal60));

		} else{
		    // Rows that are neither a country row nor index 100 get a transparent background and
		    // show the entry's own name by default.
		    rowView.setBackgroundColor( 0x00000000);

		    info1.setText(obj.getName());
		    // A player replaces that name with name, code and the goals string, e.g. code 12 gives
		    // "name (12 <goals>)"; otherwise a team name is used, and with neither the row keeps
		    // getName.
		    if (obj.getPlayer()!=null)
		    	info1.setText(obj.getPlayer().getNome() +" ("+obj.getCode() + " " + activity.getString(R.string.goals)+")");
		    else if (obj.getTeam()!=null)
		    	info1.setText(obj.getTeam().getNome());
		    else
		    	return rowView;

	     }
	        
	     return rowView;
	}
	
  	public int getSelectedPosition(){
		return selectedPosition;
	}
}
