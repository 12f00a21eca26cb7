package components;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbenor.app.R;

import java.util.ArrayList;

/**
 * Lists scoreboard rows from TransferOffer entries; an entry without a match becomes a text-only
 * note row.
 */
public class ScoreboardAdapter2 extends BaseAdapter {

	//Variaveis da classe
   private ArrayList<TransferOffer> items;
   Activity activity;
   Context context;
   View view;
   
   int selectedPosition=-1;
   
   // Construtor
   public ScoreboardAdapter2(ArrayList<TransferOffer> items, Activity activit, Context contex){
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
	     View rowView = inflater.inflate(R.layout.item_lista_placares, parent, false);
	     TransferOffer obj = ((TransferOffer) currentObject);

	     TextView txtTeam1 = (TextView) rowView.findViewById(R.id.team1);
	     TextView txtTeam2 = (TextView) rowView.findViewById(R.id.team2);
	     TextView txtPlacar = (TextView) rowView.findViewById(R.id.placar);
	     
	     // With a match, the score reads home goals then away goals between the home and away
	     // names, e.g. 2 and 1 give "2 x 1".
	     if (obj.getMatch()!=null){
	    	 txtTeam1.setText(obj.getMatch().getHomeTeam().getNome());
	    	 txtPlacar.setText(obj.getHomeGoals() + " x " + obj.getAwayGoals());
	    	 txtTeam2.setText(obj.getMatch().getAwayTeam().getNome());
	     } else{
	    	 // Without a match, a different layout is inflated and returned instead of rowView,
	    	 // so rows in this list do not share one layout.
	    	 LayoutInflater  inflater2 = activity.getLayoutInflater();
		     View rowView2 = inflater2.inflate(R.layout.item_lista_extenso, parent, false);
		     TextView extenso = (TextView) rowView2.findViewById(R.id.info);
		     extenso.setTextColor( context.getResources().getColor(R.color.bege));
		     extenso.setText(obj.getNote());
		     return rowView2;	    	 
	     }
	        
	     return rowView;
	}
	
  	public int getSelectedPosition(){
		return selectedPosition;
	}
}
