/*
 * Lists NoticeEntry items as one score line each: the home team name, the score or " x " if not
 * yet played, and the away team name. Each getView call inflates a new row. The selection is just
 * an int, with -1 meaning none, and changing it makes the list redraw.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbenor.app.R;

import java.util.ArrayList;

public class ScoreboardAdapter extends BaseAdapter{
        private ArrayList<NoticeEntry> results;
        Activity activity;
        Context context;
        
        
        public ScoreboardAdapter(ArrayList<NoticeEntry> partidas, Activity activity, Context context) {
            this.results = partidas;
                this.activity = activity;
                this.context= context;
                
        }
        
        public int getCount() {
            return results.size();
        }
        
        public Object getItem(int position) {
            return results.get(position);
        }
        
        /**
         * All rows report id 0, so the list has no stable ids.
         */
        public long getItemId(int position) {
            return 0;
        }
        
        public int getSelectedPosition(){
            return selectedPosition;
        }
        int selectedPosition = -1;
        
        public void setSelectedPosition(int position){
            selectedPosition = position;
            notifyDataSetChanged();
        }
        View view;
        public View getView(int position, View convertView, ViewGroup parent) {
        
            View view = activity.getLayoutInflater().inflate(R.layout.item_lista_placares_class, parent, false);
            
            NoticeEntry p = results.get(position);
            
            TextView textTeam1 = (TextView) view.findViewById(R.id.team1);
            TextView textPlacar = (TextView) view.findViewById(R.id.placar);
            TextView textTeam2 = (TextView) view.findViewById(R.id.team2);
            
            
            // An entry whose getMatch is null leaves all three text views at their layout
            // defaults, so the list can hold rows without a match.
            if(p.getMatch()!=null){
                textTeam1.setText(p.getMatch().getHomeTeam().getNome());
                // A played match shows the match's own score text; otherwise the middle cell reads
                // " x ".
                if(p.getMatch().isPlayed()==true)
                	textPlacar.setText(p.getMatch().getScoreText());
            	else
            		textPlacar.setText(" x ");
                
                textTeam2.setText(p.getMatch().getAwayTeam().getNome());
            }
            return view;
        }
    }
