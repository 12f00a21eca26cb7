/*
 * Turns each MatchEvent2 into one item_lista_eventos row whose text comes from the event's
 * describe method. getView inflates a new row on each call and places the event icon on the left
 * or the right depending on getOrder. setSelectedPosition stores an index, -1 until first set, and
 * calls notifyDataSetChanged so the list rebuilds its rows.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.league.MatchEvent2;
import com.pelbenor.app.R;

import java.util.ArrayList;

public class EventListAdapter extends BaseAdapter {

	//Variaveis da classe
   private ArrayList<MatchEvent2> items;
   Activity activity;
   Context context;
   View view;
   
   int selectedPosition=-1;
   
   // Construtor
   public EventListAdapter(ArrayList<MatchEvent2> items, Activity activit, Context contex){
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
	     View rowView = inflater.inflate(R.layout.item_lista_eventos, parent, false);
	     MatchEvent2 obj = ((MatchEvent2) currentObject);
	     
	     TextView txtView = (TextView) rowView.findViewById(R.id.evento);	 	     
	     ImageView img1 = (ImageView)rowView.findViewById(R.id.img1);
	     ImageView img2 = (ImageView)rowView.findViewById(R.id.img2);
	     
	     txtView.setText(obj.describe(activity));
	     
	     // verifica se deve exibir na esquerda ou direita.
	     if (obj.getOrder()==0){
	    	 img1.setImageDrawable(obj.getIcon(activity));
	    	 txtView.setTypeface(null, Typeface.BOLD);
	     } else {
	    	 img2.setImageDrawable(obj.getIcon(activity));
	    	 txtView.setGravity(Gravity.RIGHT);
	     }
	        
	     return rowView;
	}
	
  	public int getSelectedPosition(){
		return selectedPosition;
	}
  	
}
