/*
 * Feeds a list view with one row per Match for a fixtures calendar. Each getView call inflates a
 * new row and ignores convertView. The row background comes from the competition type. The date
 * text is looked up through GameContext.GameState by the match's date index. Played matches also
 * show the score, a penalty line, attendance and income. The selection index is kept only here;
 * setting it makes the list redraw, and every row reports id 0.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.league.ClubFinance;
import app.league.Match;
import app.league.Season;
import app.state.GameContext;

import com.pelbenor.app.R;

import java.util.ArrayList;

public class CalendarAdapter extends BaseAdapter{
        private ArrayList<Match> matches;
        Activity activity;
        Context context;
        
        
        public CalendarAdapter(ArrayList<Match> partidas, Activity activity, Context context) {
            this.matches = partidas;
                this.activity = activity;
                this.context= context;
                
        }
        
        
        
        /**
         * Tests the lowest bit, so negatives work too: -3 & 1 is 1, giving true, and 4 & 1 is 0,
         * giving false.
         */
        boolean isOdd(int val){
            return (val&1)!=0;
        }
        
        
        
        public int getCount() {
            return matches.size();
        }
        
        public Object getItem(int position) {
            return matches.get(position);
        }
        
        /**
         * Every row returns 0, so the list has no stable ids to tell rows apart.
         */
        public long getItemId(int position) {
            return 0;
        }
        
        public int getSelectedPosition(){
            return selectedPosition;
        }
        /**
         * -1 stands for no selection until setSelectedPosition is called.
         */
        int selectedPosition = -1;
        
        /**
         * Storing the index and then calling notifyDataSetChanged makes the list rebuild its
         * visible rows.
         */
        public void setSelectedPosition(int position){
            selectedPosition = position;
            notifyDataSetChanged();
        }
        View view;
        public View getView(int position, View convertView, ViewGroup parent) {
        	// A fresh row is inflated every time, so nothing from an earlier row carries over, and
        	// any view not set below keeps its layout default.
        	View view = activity.getLayoutInflater().inflate(R.layout.item_lista_calendario, parent, false);
            
            
            
            Match p = matches.get(position);
            
            TextView textData = (TextView) view.findViewById(R.id.data);
            TextView textTeam1 = (TextView) view.findViewById(R.id.team1);
            TextView textTeam2 = (TextView) view.findViewById(R.id.team2);
            TextView textCamp = (TextView) view.findViewById(R.id.camp);
            TextView textPub = (TextView) view.findViewById(R.id.pub);
            TextView textRenda = (TextView) view.findViewById(R.id.renda);
            TextView textPlacar = (TextView) view.findViewById(R.id.placar);
            TextView textPenal = (TextView) view.findViewById(R.id.penal);
            
            
            // A null entry still yields an inflated row, with no text and the layout's own
            // background.
            if(p!=null){
            	
            	// Competition types 0, 2, 4 and 5 each pick their own colour; any other type falls
            	// through to verde10.
            	if(p.getCompetition().getType()==0)
            		view.setBackgroundColor(context.getResources().getColor(R.color.preto10));
            	else if(p.getCompetition().getType()==2)
            		view.setBackgroundColor(context.getResources().getColor(R.color.verde30));
            	else if(p.getCompetition().getType()==4)
            		view.setBackgroundColor(context.getResources().getColor(R.color.preto60));
            	else if(p.getCompetition().getType()==5)
            		view.setBackgroundColor(context.getResources().getColor(R.color.preto30));
            	else
            		view.setBackgroundColor(context.getResources().getColor(R.color.verde10));
				

            		
            	
                // The match stores an index into the season list held by the game state, and that
                // entry supplies the date string, so the index must lie within that list.
                String data = GameContext.GameState.getSeasons().get(p.getDateIndex()).getDateText();
                
                textData.setText(data);
                textTeam1.setText(p.getHomeTeam().getNome());
                textTeam2.setText(p.getAwayTeam().getNome());
                textCamp.setText(p.getCompetition().getNome());
                
                
                // An unplayed match shows only " x ", and its penalty, attendance and income views
                // stay blank.
                if(p.isPlayed()==false) {
                	textPlacar.setText(" x ");
                }
                else {
                	textPlacar.setText(p.getHomeGoals() + " x " + p.getAwayGoals());
                	int pen[] =  p.getPenalties();
                	// The penalty line appears only when both counts are zero or more, so a
                	// negative count in either slot hides it. For example, {4,3} gives the
                	// localized abbreviation followed by ":4x3".
                	if(pen[0]>=0 && pen[1]>=0) {
                		String st = ""+Integer.toString(pen[0]);
                		String st2 = ""+Integer.toString(pen[1]);
                		textPenal.setText(context.getString(R.string.penalty_abr)+":"+st+"x"+st2);
                		
                	}
                	
                	// Attendance and income are written only when positive, so a zero leaves the
                	// layout text in place.
                	if(p.getAttendance()>0)
                		textPub.setText(Integer.toString(p.getAttendance()));
                	if(p.getIncome()>0){
                		textRenda.setText(ClubFinance.formatMoney(p.getIncome()));
                	}
                }
            }
            
            return view;
        }
    }
