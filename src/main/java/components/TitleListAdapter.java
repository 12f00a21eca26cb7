/*
 * Lists RankingEntry rows in two text columns. An entry whose isAtivo is true shows only its
 * comment in the second column, over a dark background. Other entries show a year derived from
 * getRanking in the first column and the club name in the second.
 */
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

public class TitleListAdapter extends BaseAdapter {

        private ArrayList<RankingEntry> items;
        Activity activity;
        Context context;
        View view;
        /**
         * -1 means nothing is selected, and setSelected redraws the list when this changes.
         */
        int selected=-1;


        public TitleListAdapter(ArrayList<RankingEntry> list, Activity act, Context context) {
            items = list;
            this.activity = act;
            this.context = context;
        }

    public void setSelected(int pos) {
        selected = pos;
        this.notifyDataSetChanged();
    }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent){
            LayoutInflater inflater = activity.getLayoutInflater();
            // A new row is inflated on every call, so a dark background from an active row is not
            // carried over to other rows.
            View view = inflater.inflate(R.layout.item_titulo, parent, false);

            RankingEntry item = items.get(position);

            TextView tit1 = (TextView) view.findViewById(R.id.txttit1);
            TextView tit2 = (TextView) view.findViewById(R.id.txttit2);


            // Active rows never call getClube, but inactive rows read getClube().getNome(), so
            // they need a non-null club.
            if (item.isAtivo()) {
                tit2.setText(item.getComentario());
                view.setBackgroundColor(context.getResources().getColor(R.color.preto60));
            }else {
                // The year is getRanking plus 2017, so a ranking of 1 shows 2018.
                tit1.setText(Integer.toString(item.getRanking()+ 2017));
                tit2.setText(item.getClube().getNome());
            }

            return view;
        }

        public int getSelected() { return selected;}
}
