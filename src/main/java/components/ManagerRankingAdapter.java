/*
 * Lists Coach entries as ranking rows: getView inflates a fresh item_ranking_tec row and fills
 * rank, name, club and points, then highlights active coaches. The rank shown comes from the list
 * position, so the order of the list is the order of the ranking. setSelectedPosition stores an
 * index and calls notifyDataSetChanged.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.league.Coach;
import com.pelbenor.app.R;

import java.util.ArrayList;

public class ManagerRankingAdapter extends BaseAdapter {

	//Variaveis da classe
   private ArrayList<Coach> items;
   Activity activity;
   Context context;
   View view;
   
   int selectedPosition=-1;
   
   // Construtor
   public ManagerRankingAdapter(ArrayList<Coach> items, Activity activit, Context contex){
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
	     View rowView = inflater.inflate(R.layout.item_ranking_tec, parent, false);
	     Coach obj = ((Coach) currentObject);

	     TextView txt1 = (TextView) rowView.findViewById(R.id.rTecPos);
	     TextView txt2 = (TextView) rowView.findViewById(R.id.rTecNome);
	     TextView txt3 = (TextView) rowView.findViewById(R.id.rTecTime);
	     TextView txt4 = (TextView) rowView.findViewById(R.id.rtecPontos);
	     
	     // Position is zero-based, so the first entry shows "1" and the tenth "10".
	     txt1.setText(Integer.toString(position+1));
	     txt2.setText(obj.getNome());
	     txt4.setText( Integer.toString(obj.getPoints()));

	     // With no club, the club text stays as the layout defines it.
	     if (obj.getClub()!=null)
	    	 txt3.setText(obj.getClub().getNome());

	     
	     // No else branch is needed: each call inflates a new row, so an inactive coach never
	     // inherits a highlighted background from another row.
	     if (obj.isAtivo()){
	    	 rowView.setBackgroundColor( context.getResources().getColor(R.color.verdeazul60));
	     }
	     
	     return rowView;
	}
	
  	public int getSelectedPosition(){
		return selectedPosition;
	}
}
