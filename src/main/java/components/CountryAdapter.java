/*
 * Adapts a list of strings, paired by index with a list of flag drawable ids, for a spinner.
 * getView and getDropDownView both go through getRowView, which inflates a fresh row_ligas row
 * each time without reusing convertView. Three-letter items are shown as the string resource named
 * by the upper-cased code unless noTranslate is set; a failed lookup shows the raw text. Long
 * labels are squeezed horizontally, and a negative flag id selects the world icon.
 */
package components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenor.app.R;

import java.util.ArrayList;
import java.util.Locale;

public class CountryAdapter extends ArrayAdapter<String>{
	boolean noTranslate = false;
	/**
	 * Must have an entry for every position; getRowView reads it by the same index as the item.
	 */
	ArrayList<Integer> flagResIds = null;
	public CountryAdapter(Context context, int textViewResourceId,ArrayList<String> objects, ArrayList<Integer> flagResIds, boolean noTranslate) {
		super(context, textViewResourceId, objects);
		this.flagResIds = flagResIds;
		this.noTranslate= noTranslate;
	}
	public View getRowView(int position, View convertView, ViewGroup parent, boolean dropdown) {
	    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View rowView = inflater.inflate(R.layout.row_ligas, parent, false);
	   
		String item =  getItem(position);
	    TextView textView = (TextView) rowView.findViewById(R.id.pais);
	    // Three-letter country codes are translated through string resources
	    try {
		    // getIdentifier returns 0 for an unknown name, and getString(0) throws. The catch
		    // below then shows the untranslated item.
		    if(!noTranslate && item.length() == 3){
		    	Resources res;
		    	String translatedCountry;
		    	String countryName;
		    
		    		res = getContext().getResources();
		    		// Upper-casing with an English locale keeps the resource name independent of
		    		// the device language.
		    		countryName = getContext().getString(res.getIdentifier(item.toUpperCase(new Locale("en")), "string", getContext().getPackageName()));
		    		translatedCountry = countryName;
		    		textView.setText(translatedCountry);
		    }else textView.setText(item.toString());
		} catch (Exception e) {
			textView.setText(item.toString());
		}
		// Only dropdown rows get the default typeface, the app's green background and white text.
		if (dropdown) {
			textView.setTypeface(Typeface.DEFAULT);
			rowView.setBackgroundColor(getContext().getResources().getColor(R.color.verde_principal));
			textView.setTextColor(Color.WHITE);
		}
    	// A 31-character label is scaled to 0.6, 28 characters to 0.7, 20 characters to 0.8, and
    	// 18 or fewer are left unscaled.
    	if(textView.getText().length() >30)
    		textView.setTextScaleX((float) 0.6);
    	else if(textView.getText().length()> 25)
    		textView.setTextScaleX((float) 0.7);
    	else if(textView.getText().length()> 18)
    		textView.setTextScaleX((float) 0.8);
    	if(flagResIds.get(position) >= 0)
    		((ImageView) rowView.findViewById(R.id.flag)).setImageResource(flagResIds.get(position));
    	else ((ImageView) rowView.findViewById(R.id.flag)).setImageResource(getContext().getResources().getIdentifier("ic_world", "drawable", getContext().getPackageName()));
		return rowView;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getRowView(position, convertView, parent, true);
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getRowView(position, convertView, parent, false);
	}
	
}
