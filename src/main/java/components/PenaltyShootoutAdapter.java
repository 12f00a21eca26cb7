/*
 * Renders each SquadMember entry as one item_batidas row with a left and a right column.
 * getKickingSide chooses the column: the kicker's name goes into that column's text and a green or
 * red ball into its image, while the other column stays empty. Drawables are found by name through
 * the Context. setSelectedPosition stores an index and calls notifyDataSetChanged to redraw.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenor.app.R;

import java.util.ArrayList;

public class PenaltyShootoutAdapter extends BaseAdapter {

	//Variaveis da classe
   private ArrayList<SquadMember> items;
   Activity activity;
   Context context;
   View view;
   
   int selectedPosition=-1;
   
   // Construtor
   public PenaltyShootoutAdapter(ArrayList<SquadMember> items, Activity activit, Context contex){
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
	     View rowView = inflater.inflate(R.layout.item_batidas, parent, false);
	     
	     TextView batida1 = (TextView) rowView.findViewById(R.id.batidat1);
	     TextView batida2 = (TextView) rowView.findViewById(R.id.batidat2);
	     ImageView penalimg1 = (ImageView) rowView.findViewById(R.id.penalimg1);
	     ImageView penalimg2 = (ImageView) rowView.findViewById(R.id.penalimg2);
	     
	     SquadMember obj = ((SquadMember) currentObject);
	     
    	 // verifica quem bateu o penalti, o mandante ou visitante
    	 if ( obj.getKickingSide() == 1){
    		 batida1.setText(obj.getPlayer().getNome());
    		 
    		 // Scored 1 shows the green ball, any other value the red one.
    		 if ( obj.getScored()==1){
    	   		// getIdentifier resolves the drawable name at runtime and returns 0 if no drawable
    	   		// has that name.
    	   		final int resourceId = context.getResources().getIdentifier("ic_bola_verde", "drawable", context.getPackageName());
   	    		penalimg1.setImageResource(resourceId);    			 
    		 } else{
    	   		final int resourceId = context.getResources().getIdentifier("ic_bola_vermelha", "drawable", context.getPackageName());
   	    		penalimg1.setImageResource(resourceId);    			 
    		 }
    	 } else { 
    		 // Mirrors the left branch on batidat2 and penalimg2, so a row never has both columns
    		 // filled.
    		 batida2.setText(obj.getPlayer().getNome());
    		 if ( obj.getScored()==1){
    	   		final int resourceId = context.getResources().getIdentifier("ic_bola_verde", "drawable", context.getPackageName());
   	    		penalimg2.setImageResource(resourceId);    			 
    		 } else{
    	   		final int resourceId = context.getResources().getIdentifier("ic_bola_vermelha", "drawable", context.getPackageName());
   	    		penalimg2.setImageResource(resourceId);    			 
    		 }
    	 }
	    
	     return rowView;
	}
	
  	public int getSelectedPosition(){
		return selectedPosition;
	}

}
