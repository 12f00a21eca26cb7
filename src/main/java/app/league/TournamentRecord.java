/*
 * Holds one season's record in a competition: points, results, goals, final position, stage
 * reached and a list of Coach fixtures. The fixture list is transient, so saveFixtureIds must run
 * before saving to keep the ids. restoreFixtures must run after loading to map those ids back to
 * GameState coaches. getResultText turns the stage and position into display text from Android
 * string resources.
 */
package app.league;

import com.pelbenor.app.MainActivity;
import com.pelbenor.app.R;

import app.state.GameContext;

import java.io.Serializable;
import java.util.ArrayList;

public class TournamentRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    TournamentRecord() {
    }

    private Stage team = null;

    private int points = 0;

    private int wins = 0;
    private int draws = 0;
    private int losses = 0;

    private int goalsFor = 0;
    private int goalsAgainst = 0;

    private int finalPosition = 0;
    private int stageReached = -1;

    /**
     * After deserialization this list is null until restoreFixtures runs, because field
     * initializers do not run for a Serializable class. addFixture ignores calls while the list is
     * null and skips a coach already present.
     */
    private transient ArrayList<Coach> fixtures = new ArrayList<>();
    private ArrayList<Integer> fixtureIds = new ArrayList<>();
    private int teamId;

    public TournamentRecord(Stage competition, Team clube) {
        // The id is the season number, not the club passed in.
        teamId = GameContext.GameState.getTurn();
        team = competition;
    }

    public void setFixtures(ArrayList<Coach> fixtures) {
        this.fixtures = fixtures;
    }

    public int getTeamId() {
        return teamId;
    }

    public void addPoints(int points) {
        this.points += points;
    }

    public void addGoalsFor(int goalsFor) {
        this.goalsFor += goalsFor;
    }

    public void addGoalsAgainst(int goalsAgainst) {
        this.goalsAgainst += goalsAgainst;
    }

    public void setFinalPosition(int finalPosition) {
        this.finalPosition = finalPosition;
    }

    public void setStageReached(int stageReached) {
        this.stageReached = stageReached;
    }

    public int getWins() { return wins; }
    public void addWin() { wins++; }

    public int getDraws() { return draws; }
    public void addDraw() { draws++; }

    public int getLosses() { return losses; }
    public void addLoss() { losses++; }

    public void addFixture(Coach coach) {
        if (fixtures != null && !fixtures.contains(coach)) {
            fixtures.add(coach);
        }
    }

    public Stage getTeam() { return team; }

    /**
     * Negative ids are dropped, so only coaches with an id of 0 or more survive a save.
     */
    public void saveFixtureIds() {
        fixtureIds = new ArrayList<>();
        for (int i = 0; i < fixtures.size(); i++) {
            if (fixtures.get(i).getId() >= 0) {
                fixtureIds.add(fixtures.get(i).getId());
            }
        }
    }

    /**
     * Each id is an index into GameState's coach list and is skipped when it falls outside that
     * list, so the restored list can be shorter than the saved one.
     */
    public void restoreFixtures() {
        fixtures = new ArrayList<>();
        for (int i = 0; i < fixtureIds.size(); i++) {
            if (fixtureIds.get(i) >= 0 && fixtureIds.get(i) < GameContext.GameState.getCoaches().size()) {
                fixtures.add(GameContext.GameState.getCoaches().get(fixtureIds.get(i)));
            }
        }
    }

    public int getPoints() { return points; }
    public int getGoalsFor() { return goalsFor; }
    public int getGoalsAgainst() { return goalsAgainst; }
    public int getFinalPosition() { return finalPosition; }
    public int getStageReached() { return stageReached; }
    public ArrayList<Coach> getFixtures() { return fixtures; }

    /**
     * Stage 0 is the final: position 1 gives the champion text, 2 the runner-up text, and anything
     * else an empty string. Stages 1 to 6 give the elimination text plus that stage's short name,
     * so stage 2 yields the lost text followed by the quarter-final abbreviation. A stage above 6
     * would throw. With no stage, a positive position gives the champion or runner-up text,
     * otherwise the positions entry at that index, or an empty string when the index is out of
     * range.
     */
    public String getResultText() {
        String champ = MainActivity.getContext().getString(R.string.champion);
        String ru = MainActivity.getContext().getString(R.string.runnerup);
        String lost = MainActivity.getContext().getString(R.string.phase_lost);
        String[] phases = {
            MainActivity.getContext().getString(R.string.stage_final_abr),
            MainActivity.getContext().getString(R.string.stage_semi_abr),
            MainActivity.getContext().getString(R.string.stage_quarter_abr),
            MainActivity.getContext().getString(R.string.stage_roundof16_abr),
            MainActivity.getContext().getString(R.string.stage_pre_roundof16_abr),
            MainActivity.getContext().getString(R.string.stage_pre_abr),
            MainActivity.getContext().getString(R.string.stage_pre_abr)
        };
        String[] positions = MainActivity.getContext().getResources().getStringArray(R.array.arrays_positions);
        if (stageReached >= 0) {
            if (stageReached == 0) {
                if (finalPosition == 1) return champ;
                if (finalPosition == 2) return ru;
            } else if (stageReached >= 1) {
                return lost + " " + phases[stageReached];
            }
        } else if (getFinalPosition() > 0) {
            if (finalPosition == 1) return champ;
            else if (finalPosition == 2) return ru;
            else if (getFinalPosition() < positions.length) return positions[getFinalPosition()];
        }
        return "";
    }

    public void setTeam(Stage cl) { this.team = cl; }
}
