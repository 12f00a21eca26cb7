/*
 * Shows Player entries as an ordered list, each row with name, traits, energy, skill, field
 * position and slot number. getView inflates a fresh item_lista_penal row per call and reads
 * arrays and abbreviations from the Activity's resources. The row at selectedPosition gets the
 * listaSel colour and every other row a transparent background, so setSelectedPosition, which
 * stores the index and calls notifyDataSetChanged, moves the highlight.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.league.Player;
import com.pelbenor.app.R;

import java.util.ArrayList;

public class PenaltyListAdapter extends BaseAdapter {

	//Variaveis da classe
   private ArrayList<Player> items;
   Activity activity;
   Context context;
   View view;
   
   int selectedPosition=-1;
   
   // Construtor
   public PenaltyListAdapter(ArrayList<Player> items, Activity activit, Context contex){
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
	     View rowView = inflater.inflate(R.layout.item_lista_penal, parent, false);
	     Player obj = ((Player) currentObject);
	
	     TextView nome = (TextView) rowView.findViewById(R.id.nome);
	     TextView forca = (TextView) rowView.findViewById(R.id.forca);
	     TextView info = (TextView) rowView.findViewById(R.id.info1);
	     TextView pos = (TextView) rowView.findViewById(R.id.posicao);
	     TextView pos_campo = (TextView) rowView.findViewById(R.id.pos_campo);
	     
	      
	     // A null entry is allowed: its row still gets the slot number and highlight, but no
	     // player text.
	     if (obj!=null){
		     nome.setText( obj.getNome());
		     
		     String[] carac = activity.getResources().getStringArray(R.array.player_carac);
		     
		     // getCr1 and getCr2 index the player_carac array, so each must be a valid index into
		     // it; energy 80 and skill 70 end the text with "80%   <skill>: 70".
		     info.setText(carac[obj.getCr1()]+"/"+carac[obj.getCr2()] + "   "+activity.getString(R.string.player_energy_abr)+": "+ Integer.toString(obj.getEnergy())+"%   "+activity.getString(R.string.player_skill_abr)+": "+ Integer.toString(obj.getForca()));
		     
		     String[] posicaox = {activity.getString(R.string.position_abr_goal), activity.getString(R.string.position_abr_sideback), activity.getString(R.string.position_abr_centreback), activity.getString(R.string.position_abr_mid), activity.getString(R.string.position_abr_atta)};
		     String [] lado = {activity.getString(R.string.search_side_right_abr), activity.getString(R.string.search_side_left_abr)};
		     // posicaox has five entries and lado two, so getPosicao must be 0 to 4 and getLado 0
		     // or 1; position 0 shows no side, and any other position adds the side abbreviation.
		     if (obj.getPosicao()!=0)
		    	 pos.setText(posicaox[obj.getPosicao()] + lado[obj.getLado()]);	    	 
		     else
		    	 pos.setText(posicaox[obj.getPosicao()]);
	     }
	  
	     // The slot number is the zero-based position plus one, e.g. position 2 shows "3".
	     pos_campo.setText(Integer.toString(position+1));  
	     
   		 pos_campo.setTextColor(context.getResources().getColor(R.color.bege));



	    if (selectedPosition == position) {		    	
	    	 rowView.setBackgroundColor( context.getResources().getColor(R.color.listaSel));	         
		 }
	     else{
			 rowView.setBackgroundColor(0);	
	     }
	     
	        
	     return rowView;
	}
	
  	public int getSelectedPosition(){
		return selectedPosition;
	}

}
