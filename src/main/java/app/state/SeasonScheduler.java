/*
 * Static routines that walk the shared GameContext.GameState to prepare and tear down season data.
 * linkTeamsToFixtures and unlinkFixtures both gather the distinct stages of all seasons in the
 * same order and number them by position. Linking then turns each player match stat's stored
 * league id back into a stage object, and unlinking asks each match stat to update its stored id.
 * The other methods loop over teams, coaches, players and phases and call one operation on each
 * item. setupLeagues numbers the players and prepares the phases, and startPhases starts them.
 */
package app.state;

import app.league.Stage;

import java.util.ArrayList;

public abstract class SeasonScheduler {

    public static void linkTeamsToFixtures() {

        // Duplicates are kept out with contains, so a stage listed by several seasons, or in both
        // lists of one season, is stored once at its first position.
        ArrayList<Stage> stages = new ArrayList<>();

        for (int i = 0; i < GameContext.GameState.getSeasons().size(); i++) {
            for (int j = 0; j < GameContext.GameState.getSeasons().get(i).getStages().size(); j++) {
                if (!stages.contains(GameContext.GameState.getSeasons().get(i).getStages().get(j))) {
                    stages.add(GameContext.GameState.getSeasons().get(i).getStages().get(j));
                }
            }
            for (int j = 0; j < GameContext.GameState.getSeasons().get(i).getOtherStages().size(); j++) {
                if (!stages.contains(GameContext.GameState.getSeasons().get(i).getOtherStages().get(j))) {
                    stages.add(GameContext.GameState.getSeasons().get(i).getOtherStages().get(j));
                }
            }
        }
        // Each index is the stage's position in collection order. Example: season 0 has stages A
        // and B and other stage C, and season 1 has B and D; then A=0, B=1, C=2, D=3.
        for (int i = 0; i < stages.size(); i++) {
            stages.get(i).setIndex(i);
        }
        // Reattach each player record to the stage whose id it stores
        for (int i = 0; i < GameContext.GameState.getPlayers().size(); i++) {
            for (int j = 0; j < GameContext.GameState.getPlayers().get(i).getMatchStats().size(); j++) {
                // A negative id gets no lookup at all, so that record keeps whatever league it
                // already has.
                if (GameContext.GameState.getPlayers().get(i).getMatchStats().get(j)
                        .getLeagueId() >= 0) {
                    // This is a linear scan for the first stage whose index equals the stored id.
                    // Since indexes equal positions, the id only has to be below stages.size() to
                    // match. An id past the end matches nothing and leaves the league unset.
                    for (int k = 0; k < stages.size(); k++) {
                        if (GameContext.GameState.getPlayers().get(i).getMatchStats().get(j)
                                .getLeagueId() == stages.get(k).getIndex()) {
                            GameContext.GameState.getPlayers().get(i).getMatchStats().get(j)
                                    .setLeague(stages.get(k));
                            break;
                        }
                    }
                }
            }
        }
    }

    public static void unlinkFixtures() {

        ArrayList<Stage> stages = new ArrayList<>();

        for (int i = 0; i < GameContext.GameState.getSeasons().size(); i++) {
            for (int j = 0; j < GameContext.GameState.getSeasons().get(i).getStages().size(); j++) {
                if (!stages.contains(GameContext.GameState.getSeasons().get(i).getStages().get(j))) {
                    stages.add(GameContext.GameState.getSeasons().get(i).getStages().get(j));
                }
            }
            for (int j = 0; j < GameContext.GameState.getSeasons().get(i).getOtherStages().size(); j++) {
                if (!stages.contains(GameContext.GameState.getSeasons().get(i).getOtherStages().get(j))) {
                    stages.add(GameContext.GameState.getSeasons().get(i).getOtherStages().get(j));
                }
            }
        }
        // The stages are numbered exactly as in linkTeamsToFixtures, so a later link pass reads
        // the same numbering as long as the seasons and their stage lists do not change in
        // between.
        for (int i = 0; i < stages.size(); i++) {
            stages.get(i).setIndex(i);
        }
        for (int i = 0; i < GameContext.GameState.getPlayers().size(); i++) {
            for (int j = 0; j < GameContext.GameState.getPlayers().get(i).getMatchStats().size(); j++) {
                GameContext.GameState.getPlayers().get(i).getMatchStats().get(j).updateLeagueId();
            }
        }

    }

    public static void prepareSeason() {
        // Coach ids are rewritten to list positions 0..n-1 before the teams process their
        // appearances.
        for (int i = 0; i < GameContext.GameState.getCoaches().size(); i++) {
            GameContext.GameState.getCoaches().get(i).setId(i);
        }
        for (int i = 0; i < GameContext.GameState.getTeams().size(); i++) {
            GameContext.GameState.getTeams().get(i).processAppearances();
        }
    }

    public static void finishSeason() {
        for (int i = 0; i < GameContext.GameState.getTeams().size(); i++) {
            GameContext.GameState.getTeams().get(i).finalizeAppearances();
        }
        for (int i = 0; i < GameContext.GameState.getPlayers().size(); i++) {
            GameContext.GameState.getPlayers().get(i).getClub();
        }
        for (int i = 0; i < GameContext.GameState.getCoaches().size(); i++) {
            GameContext.GameState.getCoaches().get(i).getClub();
        }
    }

    /**
     * m advances with k, so each player's index ends up equal to its list position. Every player
     * gets status 1 before any phase is prepared.
     */
    public static void setupLeagues() {
        int m = 0;
        for (int k = 0; k < GameContext.GameState.getPlayers().size(); k++) {
            GameContext.GameState.getPlayers().get(k).setIndex(m);
            GameContext.GameState.getPlayers().get(k).setStatus(1);
            m++;
        }
        for (int j = 0; j < GameContext.GameState.getPhases().size(); j++) {
            GameContext.GameState.getPhases().get(j).prepare();
        }
    }

    public static void startPhases() {
        // Phases are started in list order.
        for (int i = 0; i < GameContext.GameState.getPhases().size(); i++) {
            GameContext.GameState.getPhases().get(i).start();
        }
    }

    public static void emptyHook() {
    }

    public static void linkLeagueTeams() {
        // All teams finalize their appearances before any club links are written. A player on
        // several teams' getJogadores lists ends up with the last of those teams in list order.
        for (int i = 0; i < GameContext.GameState.getTeams().size(); i++) {
            GameContext.GameState.getTeams().get(i).finalizeAppearances();
        }
        for (int i = 0; i < GameContext.GameState.getTeams().size(); i++) {
            for (int j = 0; j < GameContext.GameState.getTeams().get(i).getJogadores().size(); j++) {
                GameContext.GameState.getTeams().get(i).getJogadores().get(j).setClub(GameContext.GameState.getTeams().get(i));
            }
        }
    }

}
