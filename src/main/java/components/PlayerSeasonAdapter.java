/*
 * Builds a per-season stats table from PlayerStanding entries, one item_jogador_s row each.
 * getView picks one of three row kinds: a note row when getDisplayIndex is positive, a totals row
 * when getTurn is -1, and otherwise a season row labelled by year and name. Totals and season rows
 * then fill the same five numeric columns. setSelectedPosition stores an index and calls
 * notifyDataSetChanged.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.league.PlayerStanding;
import com.pelbenor.app.R;

import java.util.ArrayList;

public class PlayerSeasonAdapter extends BaseAdapter {

	//Variaveis da classe
   private ArrayList<PlayerStanding> items;
   Activity activity;
   Context context;
   View view;
   
   int selectedPosition=-1;
   
   // Construtor
   public PlayerSeasonAdapter(ArrayList<PlayerStanding> items, Activity activit, Context contex){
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
	     View rowView = inflater.inflate(R.layout.item_jogador_s, parent, false);
	     PlayerStanding obj = ((PlayerStanding) currentObject);
	
	     TextView txt1h = (TextView) rowView.findViewById(R.id.txthAno);
	     TextView txt2h = (TextView) rowView.findViewById(R.id.txthTime);
	     TextView txt3h = (TextView) rowView.findViewById(R.id.txthJ);
	     TextView txt4h = (TextView) rowView.findViewById(R.id.txthG);
	     TextView txt5h = (TextView) rowView.findViewById(R.id.txthCA);
	     TextView txt6h = (TextView) rowView.findViewById(R.id.txthCV);
	     TextView txt7h = (TextView) rowView.findViewById(R.id.txthCt);

	     // The note row returns early with only the team column filled, and the number in it is
	     // 2017 plus the display index.
	     if (obj.getDisplayIndex() > 0){
		     txt2h.setText("Promovido em " + Integer.toString(2017 + obj.getDisplayIndex()));
		     return rowView;
	     }
	     
	     // A turn of -1 marks the totals row: the year column stays empty, the label is
	     // right-aligned and the label and the five number columns are coloured beige.
	     if (obj.getTurn()==-1){
	    	 txt2h.setGravity(Gravity.END);
	    	 txt2h.setText(activity.getString(R.string.player_stats_total));
	    	 txt2h.setTextColor( context.getResources().getColor(R.color.bege));
	    	 txt3h.setTextColor( context.getResources().getColor(R.color.bege));
	    	 txt5h.setTextColor( context.getResources().getColor(R.color.bege));
	    	 txt6h.setTextColor( context.getResources().getColor(R.color.bege));
	    	 txt4h.setTextColor( context.getResources().getColor(R.color.bege));
	    	 txt7h.setTextColor( context.getResources().getColor(R.color.bege));
	    	 
	     }
	     else{
	    	 // For season rows the year shown is the turn plus 2017, so each later turn shows one
	    	 // more.
	    	 txt1h.setText(Integer.toString(obj.getTurn()+2017));
		     txt2h.setText(obj.getName());
	     }
	     // Columns take their values in this order: txthJ wins, txthG rank, txthCA losses, txthCV
	     // draws, txthCt goals.
	     txt3h.setText( Integer.toString( obj.getWins()));
	     txt4h.setText( Integer.toString( obj.getRank()));
	     txt5h.setText( Integer.toString( obj.getLosses()));
	     txt6h.setText( Integer.toString( obj.getDraws()));
	     txt7h.setText( Integer.toString( obj.getGoals()));
	        
	     return rowView;
	}
	
  	public int getSelectedPosition(){
		return selectedPosition;
	}
}
