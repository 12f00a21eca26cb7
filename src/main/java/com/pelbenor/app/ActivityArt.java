/*
 * An Android screen that shows a ranking list picked from a spinner. loadCategories collects
 * stages from Stage.findEligibleStages, first with argument 1 and then with 0, and builds a tab
 * label and icon for each. onCreate then adds one extra best-ever tab after them. Choosing a tab
 * refills displayedEntries, either from the chosen stage's refreshed seats or, for the extra tab,
 * from loadTopScorers. It then notifies the ScorersAdapter, which was given that same list. If
 * MainActivity has a current game, the spinner starts on that game's parent stage.
 */
package com.pelbenor.app;

import app.league.DateFormatter;
import app.league.NationalCup;
import app.league.Stage;
import app.state.GameContext;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import components.League;
import components.LeagueSpinnerAdapter;
import components.ScorersAdapter;
import components.SelectableItem;
import components.StandingRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ActivityArt extends Activity {

    ScorersAdapter artAdapter;
    /**
     * Created once in the constructor and only cleared and refilled in place, so the adapter keeps
     * seeing the current rows.
     */
    private ArrayList<StandingRow> displayedEntries;
    Spinner leagueSpinner;
    ListView artList;
    ArrayList<String> tabTitles = new ArrayList<String>();
    private ArrayList<SelectableItem> tabItems = new ArrayList<SelectableItem>();
    private ArrayList<Stage> artCategories = new ArrayList<Stage>();

    public ActivityArt() {
        displayedEntries = new ArrayList<>();
    }

    private void showSelectedCategory() {
        // Tabs 0..n-1 map to artCategories, and tab n is the extra best-ever tab, which goes to
        // the else branch. Example: with 5 stages, tabs 0 to 4 show stages and tab 5 shows the
        // all-time list.
        if (this.leagueSpinner.getSelectedItemPosition() < this.artCategories
            .size()) {
            Stage stage = this.artCategories.get(this.leagueSpinner
                .getSelectedItemPosition());
            displayedEntries.clear();
            // The seats are refreshed before they are read, so the rows reflect the stage's
            // current state.
            stage.refreshSeats();
            if (stage != null) {

                for (int i = 0; i < stage.getSeats().size(); i++) {
                    displayedEntries.add(new StandingRow(
                        stage.getSeats().get(i)));
                }
            }
        } else {

            loadTopScorers();
        }
        // The adapter is notified for both branches.
        artAdapter.notifyDataSetChanged();

    }

    public void loadTopScorers() {
        displayedEntries.clear();
        // Players with at least one accepted bid and every team entry go into one list. Both kinds
        // are therefore ranked together by scorerComparator.
        ArrayList<StandingRow> list = new ArrayList<StandingRow>();
        // k counts the rows copied. If the sorted list is shorter than the cap, the loop stops at
        // its end, so 50 rows means 50 shown.
        int k = 0;
        for (int i = 0; i < GameContext.GameState.getPlayers().size(); i++) {
            if (GameContext.GameState.getPlayers().get(i).getAcceptedBids() > 0) {
                list.add(new StandingRow(GameContext.GameState.getPlayers().get(i).getNome(), GameContext.GameState.getPlayers().get(i)
                    .getClub(), GameContext.GameState.getPlayers().get(i).getAcceptedBids(), GameContext.GameState.getPlayers().get(i).getRejectedBids()));
            }
        }

        for (int i = 0; i < GameContext.GameState.getTeamEntries().size(); i++) {
            list.add(new StandingRow(GameContext.GameState.getTeamEntries().get(i).getName(), null, GameContext.GameState.getTeamEntries().get(i)
                .getPoints(), GameContext.GameState.getTeamEntries().get(i).getWins()));
        }
        // Most goals first. Ties go to fewer games first.
        Collections.sort(list, scorerComparator);

        // Only the best 200 entries are shown
        while (k < list.size()) {
            displayedEntries.add(list.get(k));
            k++;
            if (k == 200) {
                break;
            }
        }

    }

    public void loadCategories() {
        // Only artCategories is cleared. tabTitles and tabItems are appended to, so all three stay
        // in step only while this runs once per activity, as onCreate does.
        artCategories.clear();

        artCategories.addAll(Stage.findEligibleStages(1, false, 0));
        artCategories.addAll(Stage.findEligibleStages(0, false, 0));

        SelectableItem item;
        for (int k = 0; k < artCategories.size(); k++) {

            item = new SelectableItem();
            // A national cup keeps its name as the label, takes its icon from getFlagResId and
            // gets value 2.
            if (artCategories.get(k) instanceof NationalCup) {
                item.setLabel(artCategories.get(k).getNome());
                tabTitles.add(artCategories.get(k).getNome());
                item.setSelectedIndex(((NationalCup) artCategories.get(k))
                    .getFlagResId(this));
                item.setValue(2);
                item.setOption(artCategories.get(k));
            } else {
                item.setLabel(artCategories.get(k).getNome());
                // A type 1 stage that belongs to a group gets the label "country - division",
                // built from the group's getPais2 and the stage's getRoundNumber. The spinner
                // title list still receives the plain stage name.
                if (artCategories.get(k).getType() == 1) {
                    NationalCup group = artCategories.get(k).getGroup();
                    String rs = "";
                    if (group != null) {
                        rs = League.getCountryName(group
                            .getPais2())
                            + " - "
                            + DateFormatter.formatDivision(artCategories.get(k)
                            .getRoundNumber(), this, true);
                    }
                    if (rs != "") {
                        item.setLabel(rs);
                    }
                }
                tabTitles.add(artCategories.get(k).getNome());
                item.setSelectedIndex(artCategories.get(k).getIcon());
                item.setValue(artCategories.get(k).getType());
                item.setOption(artCategories.get(k));
                // When the stage icon is -1, the ic_world drawable is found by name and used
                // instead.
                if (item.getSelectedIndex() == -1) {
                    item.setSelectedIndex(getResources().getIdentifier(
                        "ic_world", "drawable", getPackageName()));
                }
            }

            tabItems.add(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art);

        loadCategories();
        // The extra tab has no stage option. Because it is added after every stage tab, its
        // position sends showSelectedCategory to loadTopScorers.
        SelectableItem item = new SelectableItem();
        item.setLabel(getString(R.string.top_scorer_best_ever));
        item.setSelectedIndex(getResources().getIdentifier("ic_art",
            "drawable", getPackageName()));
        tabItems.add(item);
        tabTitles.add(getString(R.string.top_scorer_best_ever));
        leagueSpinner = (Spinner) findViewById(R.id.spinrKonArt);
        LeagueSpinnerAdapter adapter = new LeagueSpinnerAdapter(this, R.layout.row_ligas,
            tabTitles, tabItems);
        leagueSpinner.setAdapter(adapter);
        leagueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                int position, long id) {
                showSelectedCategory();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        artList = findViewById(R.id.listaArt);
        artAdapter = new ScorersAdapter(displayedEntries, this, this);
        artList.setAdapter(artAdapter);
        artList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
                artAdapter.setSelectedPosition(position);

            }
        });

        // When a game is running, the tab of its parent stage is selected and the selection
        // listener shows it. When no tab matches, or there is no game, the current tab is shown
        // directly.
        if (MainActivity.getGame() != null) {

            boolean found = false;
            for (int i = 0; i < artCategories.size(); i++) {
                if (artCategories.get(i) == MainActivity.getGame().getParentStage()
                    || artCategories.get(i) == MainActivity.getGame()
                    .getParentStage()) {
                    leagueSpinner.setSelection(i);
                    found = true;
                    break;
                }
            }
            if (!found) {
                showSelectedCategory();
            }
        } else {
            showSelectedCategory();
        }

    }

    /**
     * Goals first, most first; on equal goals, fewer games first, as Stage.seatOrder.
     */
    public static Comparator<StandingRow> scorerComparator = new Comparator<StandingRow>() {

        @Override
        public int compare(StandingRow arg0, StandingRow arg1) {

            // Example: 10 goals against 8 gives 8 - 10 = -2, so the first row sorts ahead. With
            // equal goals, 12 games against 15 gives 12 - 15 = -3, so again the first row comes
            // first.
            int goals0 = arg0.getGoals();
            int goals1 = arg1.getGoals();

            int games0 = arg0.getGames();
            int games1 = arg1.getGames();

            if (goals0 != goals1) {
                return goals1 - goals0;
            } else {
                if (games0 != games1) {
                    return games0 - games1;
                } else {
                    return 0;
                }
            }

        }

    };

}
