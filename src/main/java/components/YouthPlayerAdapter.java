/*
 * Shows Player2 entries as rows with name, flag, value, salary, age, traits, position, a star
 * drawable and a development bar. getView inflates a fresh item_juniores row on each call, formats
 * money through ClubFinance.formatMoney and reads labels and arrays from the Activity. The row at
 * selectedPosition is painted verde60 and all others transparent, so setSelectedPosition, which
 * stores the index and calls notifyDataSetChanged, moves that highlight.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.league.ClubFinance;
import app.league.Player2;
import com.pelbenor.app.R;

import java.util.ArrayList;

public class YouthPlayerAdapter extends BaseAdapter {

	//Variaveis da classe
   private ArrayList<Player2> items;
   Activity activity;
   Context context;
   View view;
   
   int selectedPosition=-1;
   
   // Construtor
   public YouthPlayerAdapter(ArrayList<Player2> items, Activity activit, Context contex){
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
	     View rowView = inflater.inflate(R.layout.item_juniores, parent, false);
	     Player2 obj = ((Player2) currentObject);
	
	     TextView nome = (TextView) rowView.findViewById(R.id.nome);
	     TextView info1 = (TextView) rowView.findViewById(R.id.txtInfo1);
	     TextView valor = (TextView) rowView.findViewById(R.id.valor);
	     TextView sal = (TextView) rowView.findViewById(R.id.salario);
	     TextView infod = (TextView) rowView.findViewById(R.id.txtinfoD);
	     TextView posicao = (TextView) rowView.findViewById(R.id.posicao);
	     
	     ImageView img = (ImageView) rowView.findViewById(R.id.paisImg);
	     ImageView star = (ImageView)rowView.findViewById(R.id.imgestrela);
	     
	     ProgressBar pr = (ProgressBar)rowView.findViewById(R.id.prJunior);
	     
	     

	     nome.setText( obj.getName());
	     img.setImageResource(obj.getFlagResId(context));
	     valor.setText(activity.getString(R.string.player_value_abr)+": " + ClubFinance.formatMoney(obj.getValue()));
	     sal.setText(activity.getString(R.string.player_salary_abr)+": " + ClubFinance.formatMoney(obj.getSalario()));

	     String[] carac1 = activity.getResources().getStringArray(R.array.player_carac);
	    
	     // getCr1 and getCr2 index the player_carac array and must be valid indexes; the age
	     // follows its label with no space, e.g. age 17 gives "<age>:17".
	     info1.setText(  "   "+activity.getString(R.string.player_age_abr)+":" + Integer.toString(obj.getIdade()) +"    "+carac1[obj.getCr1()]+"/"+carac1[obj.getCr2()]);
	     
	     String[] posicaox = {activity.getString(R.string.position_abr_goal), activity.getString(R.string.position_abr_sideback), activity.getString(R.string.position_abr_centreback), activity.getString(R.string.position_abr_mid), activity.getString(R.string.position_abr_atta)};
	     String [] lado = {activity.getString(R.string.search_side_right_abr), activity.getString(R.string.search_side_left_abr)};
	     // getPosicao must be 0 to 4 and getLado 0 or 1; position 0 shows no side.
	     if (obj.getPosicao()!=0)
	    	 posicao.setText(posicaox[obj.getPosicao()] + lado[obj.getLado()]);	    	 
	     else
	    	 posicao.setText(posicaox[obj.getPosicao()]);
	     
	     String estr ="";
	     
	     // Overall values 3 to 10 each map to their own drawable name, e.g. 6 gives "e3"; every
	     // other value, including 1, 2 or anything above 10, falls back to "e1".
	     if (obj.getOverall() == 3)
	    	 estr = "e15";
	     else if (obj.getOverall() == 4)
	    	 estr = "e2";
	     else if (obj.getOverall() == 5)
	    	 estr = "e25";
	     else if (obj.getOverall() == 6)
	    	 estr = "e3";
	     else if (obj.getOverall() == 7)
	    	 estr = "e35";
	     else if (obj.getOverall() == 8)
	    	 estr = "e4";
	     else if (obj.getOverall() == 9)
	    	 estr = "e45";
	     else if (obj.getOverall() == 10)
	    	 estr = "e5";
	     else
	    	 estr = "e1";
	     
	     // The same potential value feeds both the bar and the text, e.g. 65 sets the bar to 65
	     // and the text to "<develop>: 65% ".
	     pr.setProgress( obj.getPotential());
	     
	     infod.setText( activity.getString(R.string.youth_develop_abr)+": " +obj.getPotential()+"% ");
	    

	     // The star drawable is resolved by name at runtime; getIdentifier returns 0 if no
	     // drawable matches.
	     int resourceId = context.getResources().getIdentifier(estr, "drawable",    context.getPackageName());	     
	     star.setImageResource(resourceId);
	        
	   	     
	     if (selectedPosition == position) {		    	
	    	 rowView.setBackgroundColor( context.getResources().getColor(R.color.verde60));	         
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
