/*
 * Lists RestoredPosition entries as one row per match: date, score line and a rating. The date
 * comes from the shared GameContext.GameState season list, indexed by the match's date index, and
 * the score line joins home and away names around the goals. Each call inflates a new
 * item_jogador_j row; setSelectedPosition stores an index and calls notifyDataSetChanged.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.league.Season;
import app.state.GameContext;
import com.pelbenor.app.R;

import java.util.ArrayList;

public class PlayerMatchAdapter extends BaseAdapter {

	//Variaveis da classe
   private ArrayList<RestoredPosition> items;
   Activity activity;
   Context context;
   View view;
   
   int selectedPosition=-1;
   
   // Construtor
   public PlayerMatchAdapter(ArrayList<RestoredPosition> items, Activity activit, Context contex){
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
	     View rowView = inflater.inflate(R.layout.item_jogador_j, parent, false);
	     RestoredPosition obj = ((RestoredPosition) currentObject);
	
	     TextView txt1 = (TextView) rowView.findViewById(R.id.txtData);
	     TextView txt2 = (TextView) rowView.findViewById(R.id.txtJogo);
	     TextView txt3 = (TextView) rowView.findViewById(R.id.txtNota);

	     // The match's season index must exist in GameContext's season list, or get() throws.
	     if (obj.getMatch()!=null)
		        txt1.setText(GameContext.GameState.getSeasons().get(obj.getMatch().getDateIndex()).getDateText());
	     
	     // Home goals 2 and away goals 1 give "Home 2x1 Away", with no spaces around the x.
	     if (obj.getMatch()!=null)
	    	 txt2.setText(obj.getMatch().getHomeTeam().getNome()+ " " + Integer.toString(obj.getMatch().getHomeGoals())+"x"+Integer.toString(obj.getMatch().getAwayGoals())+" " + obj.getMatch().getAwayTeam().getNome()); 

	     
	     // Ratings below 2 show "--"; from 2 up to under 10 one decimal place, e.g. 7.46 shows
	     // "7.5" with the default locale's separator; exactly 10 shows "10"; above 10 the rating
	     // view is left empty.
	     if ( obj.getValue() < 2)
	    	 txt3.setText( "--");
	     else if ( obj.getValue() < 10)
	    	 txt3.setText(String.format("%.1f",obj.getValue()));
	     else if ( obj.getValue() == 10)
	    	 	txt3.setText("10");
	     else
		        return rowView;
	        
	     return rowView;
	}
	
  	public int getSelectedPosition(){
		return selectedPosition;
	}
}
