/*
 * Builds and manages per-state leagues: the constructor registers the new instance in the global
 * stage list, takes the teams whose getPais() is 29 and whose getEstado() matches, sorts them and
 * carves them into up to four six-team Division objects, keeping whatever is left over. A
 * process-wide list of ConfigEstadualType entries is filled by parseConfig, loadConfigs or
 * loadDefaultConfigs and then read by findConfig. The same list is written out per state by
 * saveStateConfig. Between seasons applyRelegation swaps teams between adjacent divisions and
 * between the lowest division and the leftover pool. selectQualifiers and buildAllLeagues work
 * across every state through the global game state.
 */
package app.dialogs;

import app.league.DateFormatter;
import app.league.NationalCup;
import app.league.Stage;
import app.league.Team;
import app.state.GameContext;

import components.ChampionRecord;
import components.Pairing;
import components.RankingComparators;

import est.ArrayLigaEType;
import est.ConfigEstadualType;
import est.LoadLigaOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Division index in groups follows level order: index 0 is level 1, and each later index is one
 * level lower, which applyRelegation depends on.
 */
public class StateLeague extends Stage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so it is shared by every league in the process; loadDefaultConfigs only clears it
     * and saveConfigsXml only reads it.
     */
    private static transient ArrayList< ConfigEstadualType > savedConfigs = new ArrayList< ConfigEstadualType >();
    /**
     * Process-wide config list, shared by all leagues and appended to without de-duplication;
     * findConfig returns the earliest matching entry.
     */
    private static transient ArrayList< ConfigEstadualType > configs = new ArrayList< ConfigEstadualType >();

    /**
     * Stays -1 on instances built by the no-argument constructor, and getStateName cannot index
     * with that value.
     */
    private int stateId = -1;

    /**
     * Filled by the constructor in level order, from at most four blocks, so it holds between zero
     * and four divisions.
     */
    public ArrayList< Division > groups = new ArrayList< Division >();

    private int phaseCount = 4;

    /**
     * Teams of this state that did not fit in any division; the lowest division trades relegated
     * teams with this pool.
     */
    private ArrayList< Team > leftoverTeams = new ArrayList< Team >();

    /**
     * Advanced only by nextRound.
     */
    private int roundCount = 0;

    /**
     * Sorts ascending by getId, then getScore, then getPosition. For two records of id 18 with
     * scores 5 and 9, the score-5 record comes first; equal id, score and position compare as 0.
     */
    public static Comparator< ChampionRecord > teamComparator = new Comparator< ChampionRecord >() {

        public int compareChampions(final ChampionRecord t1, final ChampionRecord t2) {
            final int s1, s2, p1, p2;
            s1 = t1.getId();
            s2 = t2.getId();
            p1 = t1.getScore();
            p2 = t2.getScore();
            final int d1, d2;
            d1 = t1.getPosition();
            d2 = t2.getPosition();
            if (s1 != s2) {
                return s1 - s2;
            } else if (p1 != p2) {
                return p1 - p2;
            } else if ( d1 != d2) {
                return d1 - d2;
            } else {
              return 0;
            }
        }

        @Override
        public int compare(final ChampionRecord o1, final ChampionRecord o2) {
            return compareChampions(o1, o2);
        }

    };

    /**
     * Accepts only lines of exactly eight comma-separated integers, in which case one
     * ConfigEstadualType is appended to configs. Blank lines and lines with another field count
     * are ignored silently. A non-numeric field makes Integer.parseInt throw NumberFormatException
     * out of this method before anything is added.
     */
    public static void parseConfig(final String line) {
        final String s_line = line.trim();
        if (s_line == null || s_line.isEmpty()) {
            return;
        }
        final String[] parts = s_line.split(",");
        if (parts.length != 8) {
            return;
        }
        final int[] temp_val = new int[parts.length];
        for (int aindex = 0; aindex < temp_val.length; ++aindex) {
            // Example: "25,1,1,4,0,1,1,2" becomes the int array {25,1,1,4,0,1,1,2}.
            temp_val[aindex] = Integer.parseInt(parts[aindex]);
        }
        configs.add(new ConfigEstadualType(temp_val));
    }

    /**
     * Appends every item in order with no duplicate check, so loading the same array twice doubles
     * the entries, and findConfig keeps returning the first.
     */
    public static void loadConfigs(final ArrayLigaEType array) {
        for (int aindex = 0; aindex < array.items.size(); ++aindex) {
            configs.add(array.items.get(aindex));
        }
    }

    /** For Kryo, which re-creates the saved leagues: registers nothing. */
    public StateLeague() {
    }

    /**
     * Registering into the global stages comes first, so a caller such as buildAllLeagues needs no
     * reference to the new object.
     */
    public StateLeague(final int state_id) {
        stateId = state_id;
        GameContext.GameState.getStages().add(this);

        // Collects this state's teams from the global team list, keeping their list order until
        // the sort below.
        final ArrayList< Team > teams = new ArrayList< Team >();
        for (int aindex = 0; aindex < GameContext.GameState.getTeams().size(); ++aindex) {
            if (GameContext.GameState.getTeams().get(aindex).getPais() != 29) {
                continue;
            }
            if (GameContext.GameState.getTeams().get(aindex).getEstado() != state_id) {
                continue;
            }
            teams.add( GameContext.GameState.getTeams().get(aindex) );
        }
        // The sort decides which six teams form each level. Example with 15 teams: level 1 takes
        // the first six (9 remain), level 2 the next six (3 remain), levels 3 and 4 are skipped
        // because fewer than six remain, and the last 3 go to leftoverTeams.
        Collections.sort(teams, RankingComparators.teamsByLevelThenStrength);
        final int team_count = teams.size();

        int divisao = 0;

        final ArrayList< Team > group_teams = new ArrayList< Team >();

        // CASE 1: ( level 1 ) ONLY ONE GROUP
        divisao = 1;
        // Each level block runs only while at least six unassigned teams remain, because it reads
        // teams.get(0) through teams.get(5).
        if (teams.size() >= 6) {
            final ConfigEstadualType state_config = findConfig(state_id, divisao);
            final LoadLigaOptions options = new LoadLigaOptions();
            final int formula = (state_config != null) ? DateFormatter.formulaTable[state_config.getFormula()][0] : 0;
            options.nTimes = 6;
            options.nGrupos = 0;
            options.numeroTimesMataMata = 2;
            options.doisTurnos = true;
            options.nRebaixados = 2;
            // se nao e um caso especial:
            options.variant = 0;
            group_teams.clear();

            // SPECIAL CASE: STATE 25
            final ArrayList< Team > teams_spaulo1 = new ArrayList< Team >();
            // The preset group is gathered only when variant is 11, the level is 1, stateId is 25
            // and the game state enables default state groups.
            if (options.variant == 11 && divisao == 1 && stateId == 25 && GameContext.GameState.isUsaGrupoPadraoEstadual()) {
                // SELECIONA TIMES PREDEFINIDOS PARA UM GRUPO
                teams_spaulo1.clear();
                teams_spaulo1.addAll( selectPriorityTeamsA(teams) );
            }

            // SPECIAL CASE: STATE 18
            final ArrayList< Team > teams_minas1 = new ArrayList< Team >();
            if (options.variant == 12 && divisao == 1 && stateId == 18 && GameContext.GameState.isUsaGrupoPadraoEstadual()) {
                // SELECIONA TIMES PREDEFINIDOS PARA UM GRUPO
                teams_minas1.clear();
                teams_minas1.addAll( selectPriorityTeamsB(teams) );
            }

            // Passed to the Division as its last boolean flag; it becomes true only when a preset
            // group of exactly 16 teams replaces the plain top-six selection.
            boolean new_pairing = false;
            if (options.variant == 11 && divisao == 1 && stateId == 25 && teams_spaulo1.size() == 16) {
                for (int subindex = 0; subindex < teams_spaulo1.size(); ++subindex) {
                    group_teams.add( teams_spaulo1.get(subindex) );
                }
                teams_spaulo1.clear();
                new_pairing = true;
            } else if (options.variant >= 12 && divisao == 1 && stateId == 18 && teams_minas1.size() == 16) {
                for (int subindex = 0; subindex < teams_minas1.size(); ++subindex) {
                    group_teams.add( teams_minas1.get(subindex) );
                }
                teams_minas1.clear();
                new_pairing = true;
            } else {
                // Default path: the first nTimes teams of the sorted list, which are the six
                // strongest still unassigned.
                for (int aindex = 0; aindex < options.nTimes; ++aindex) {
                    group_teams.add( teams.get(aindex) );
                }
            }

            final Division new_division = new Division(
                options
                , group_teams
                , 0
                , null, null, null
                , 3, this
                , false, null, new_pairing
                , this
            );
            if (new_division != null) {
                groups.add(new_division);
            }
            // Removal by object takes the chosen teams out of the pool, so the next level starts
            // from the next-ranked team.
            for (int subindex = 0; subindex < group_teams.size(); ++subindex) {
                teams.remove( group_teams.get(subindex) );
            }
        }

        // CASE 2: ( level 2 ) ONLY ONE GROUP
        divisao = 2;
        // Levels 2 to 4 repeat the level 1 settings without the preset-group branches and always
        // pass false as the pairing flag.
        if (teams.size() >= 6) {
            final ConfigEstadualType state_config = findConfig(state_id, divisao);
            final LoadLigaOptions options = new LoadLigaOptions();
            final int formula = (state_config != null) ? DateFormatter.formulaTable[state_config.getFormula()][0] : 0;
            options.nTimes = 6;
            options.nGrupos = 0;
            options.numeroTimesMataMata = 2;
            options.doisTurnos = true;
            options.nRebaixados = 2;
            // se nao e um caso especial:
            options.variant = 0;
            group_teams.clear();

            for (int aindex = 0; aindex < options.nTimes; ++aindex) {
                group_teams.add( teams.get(aindex) );
            }

            final Division new_division = new Division(
                options
                , group_teams
                , 0
                , null, null, null
                , 3, this
                , false, null, false
                , this
            );
            if (new_division != null) {
                groups.add(new_division);
            }
            for (int subindex = 0; subindex < group_teams.size(); ++subindex) {
                teams.remove( group_teams.get(subindex) );
            }
        }

        // CASE 3: ( level 3 ) ONLY ONE GROUP
        divisao = 3;
        if (teams.size() >= 6) {
            final ConfigEstadualType state_config = findConfig(state_id, divisao);
            final LoadLigaOptions options = new LoadLigaOptions();
            final int formula = (state_config != null) ? DateFormatter.formulaTable[state_config.getFormula()][0] : 0;
            options.nTimes = 6;
            options.nGrupos = 0;
            options.numeroTimesMataMata = 2;
            options.doisTurnos = true;
            options.nRebaixados = 2;
            // se nao e um caso especial:
            options.variant = 0;
            group_teams.clear();

            for (int aindex = 0; aindex < options.nTimes; ++aindex) {
                group_teams.add( teams.get(aindex) );
            }

            final Division new_division = new Division(
                options
                , group_teams
                , 0
                , null, null, null
                , 3, this
                , false, null, false
                , this
            );
            if (new_division != null) {
                groups.add(new_division);
            }
            for (int subindex = 0; subindex < group_teams.size(); ++subindex) {
                teams.remove( group_teams.get(subindex) );
            }
        }

        // CASE 4: ( level 4 ) ONLY ONE GROUP
        divisao = 4;
        if (teams.size() >= 6) {
            final ConfigEstadualType state_config = findConfig(state_id, divisao);
            final LoadLigaOptions options = new LoadLigaOptions();
            final int formula = (state_config != null) ? DateFormatter.formulaTable[state_config.getFormula()][0] : 0;
            options.nTimes = 6;
            options.nGrupos = 0;
            options.numeroTimesMataMata = 2;
            options.doisTurnos = true;
            options.nRebaixados = 2;
            // se nao e um caso especial:
            options.variant = 0;
            group_teams.clear();

            for (int aindex = 0; aindex < options.nTimes; ++aindex) {
                group_teams.add( teams.get(aindex) );
            }

            final Division new_division = new Division(
                options
                , group_teams
                , 0
                , null, null, null
                , 3, this
                , false, null, false
                , this
            );
            if (new_division != null) {
                groups.add(new_division);
            }
            for (int subindex = 0; subindex < group_teams.size(); ++subindex) {
                teams.remove( group_teams.get(subindex) );
            }
        }

        // ADD LEFTOVER TEAMS
        for (int aindex = 0; aindex < teams.size(); ++aindex) {
            // Runs once after all four levels, so the pool holds exactly the teams that no block
            // took.
            leftoverTeams.add( teams.get(aindex) );
        }

    }

    /**
     * Linear scan that returns the first entry whose getId() and getDivisao() both match, or null.
     * The constructor checks for null before using getFormula() as an index into formulaTable.
     */
    public static ConfigEstadualType findConfig(final int state_id, final int level) {
        for (int aindex = 0; aindex < configs.size(); ++aindex) {
            if (configs.get(aindex).getId() == state_id && configs.get(aindex).getDivisao() == level) {
                return configs.get(aindex);
            }
        }
        return null;
    }

    /**
     * Output follows the order of DateFormatter.presetTeamsA, not the input order. Teams whose
     * getTeamId() is absent from the preset are dropped, and an id listed twice adds its team
     * twice.
     */
    private static ArrayList< Team > selectPriorityTeamsA(final ArrayList< Team > teams) {
        final ArrayList< Team > out_teams = new ArrayList< Team >();
        for (int aindex = 0; aindex < DateFormatter.presetTeamsA.length; ++aindex) {
            for (int tindex = 0; tindex < teams.size(); ++tindex) {
                if (DateFormatter.presetTeamsA[aindex] == teams.get(tindex).getTeamId()) {
                    out_teams.add( teams.get(tindex) );
                }
            }
        }
        return out_teams;
    }

    /**
     * Same matching as selectPriorityTeamsA, driven by DateFormatter.presetTeamsB.
     */
    private static ArrayList< Team > selectPriorityTeamsB(final ArrayList< Team > teams) {
        final ArrayList< Team > out_teams = new ArrayList< Team >();
        for (int aindex = 0; aindex < DateFormatter.presetTeamsB.length; ++aindex) {
            for (int tindex = 0; tindex < teams.size(); ++tindex) {
                if (DateFormatter.presetTeamsB[aindex] == teams.get(tindex).getTeamId()) {
                    out_teams.add( teams.get(tindex) );
                }
            }
        }
        return out_teams;
    }

    public static void reset() {

    }

    public static void setUp() {

    }

    public static void tearDown() {

    }

    /**
     * Each step appends one parsed line to configs and then writes every config held for that
     * state to its file. configs itself is not cleared here, so repeated calls add more entries.
     */
    public static void loadDefaultConfigs() {
        savedConfigs.clear();

        parseConfig("25,1,1,4,0,1,1,2");
        saveStateConfig(25);

        parseConfig("10,1,4,2,0,2,2,-1");
        saveStateConfig(10);

        parseConfig("18,1,10,2,0,1,2,0");
        saveStateConfig(18);

        parseConfig("22,1,3,2,0,1,2,2");
        saveStateConfig(22);

        parseConfig("17,1,5,2,0,2,2,2");
        saveStateConfig(17);

        parseConfig("23,1,8,2,0,2,2,2");
        saveStateConfig(23);

        parseConfig("4,1,6,2,0,2,2,2");
        saveStateConfig(4);

    }

    /**
     * Writes a root "config" element with one "e" child per savedConfigs entry, each holding six
     * comma-joined string fields, to configs/estaduais.xml under the working directory. Any
     * exception is printed and swallowed, so callers get no failure signal.
     */
    public static void saveConfigsXml() {
        try {
            final DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            final DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            final Document document = docBuilder.newDocument();
            final Element root_el = document.createElement("config");
            document.appendChild(root_el);
            for (int aindex = 0; aindex < savedConfigs.size(); ++aindex) {
                final Element e_el = document.createElement("e");
                root_el.appendChild(e_el);
                e_el.appendChild(
                    document.createTextNode(
                        savedConfigs.get(aindex).getIdString()
                        + ","
                        + savedConfigs.get(aindex).getDivisaoString()
                        + ","
                        + savedConfigs.get(aindex).getFormulaString()
                        + ","
                        + savedConfigs.get(aindex).getnRebaixadosString()
                        + ","
                        + savedConfigs.get(aindex).getDesempateString()
                        + ","
                        + savedConfigs.get(aindex).getFinaisIdaVoltaString()
                    )
                );
            }
            final TransformerFactory transformerFactory = TransformerFactory.newInstance();
            final Transformer transformer = transformerFactory.newTransformer();
            transformer.transform(
                new DOMSource(document)
                , new StreamResult(
                    new File(System.getProperty("user.dir") + "/configs/estaduais.xml")
                )
            );
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Gathers every division's config for the given state into one ArrayLigaEType and writes it
     * with Java serialization to conf_estadual/<state code>.ecf under the working directory.
     * IOException is printed and swallowed. A state_id outside DateFormatter.stateCodes throws
     * ArrayIndexOutOfBoundsException, which is not caught.
     */
    public static void saveStateConfig(final int state_id) {
        final ArrayLigaEType array = new ArrayLigaEType();
        for (int aindex = 0; aindex < configs.size(); ++aindex) {
            if (configs.get(aindex).getId() == state_id) {
                array.items.add( configs.get(aindex) );
            }
        }

        try {
            // The file name comes from DateFormatter.stateCodes indexed by state_id.
            final FileOutputStream out = new FileOutputStream(System.getProperty("user.dir") + "/conf_estadual/" + DateFormatter.stateCodes[state_id] + ".ecf");
            final ObjectOutputStream s_out = new ObjectOutputStream(out);
            s_out.writeObject(array);
            s_out.close();
            out.close();
        } catch (IOException exc) {
            exc.printStackTrace();
        }
    }

    public static void ignoreStateId(final int state_id) {

    }

    /**
     * Returns the live shared list rather than a copy, so changes made by a caller affect
     * findConfig directly.
     */
    public static ArrayList< ConfigEstadualType > getConfigs() {
        return configs;
    }

    /**
     * Passes the same pairing list to every division, in level order.
     */
    public void assignGroups(final ArrayList< Pairing > pairings) {
        for (int aindex = 0; aindex < groups.size(); ++aindex) {
            groups.get(aindex).addMatches(pairings);
        }
    }

    /**
     * Matches by reference (==), not equals, and scans every division's team list.
     */
    public boolean containsTeam(final Team team_obj) {
        for (int aindex = 0; aindex < groups.size(); ++aindex) {
            for (int subindex = 0; subindex < groups.get(aindex).getTeams().size(); ++subindex) {
                if (groups.get(aindex).getTeams().get(subindex) == team_obj) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getRoundCount() {
        return roundCount;
    }

    public ArrayList< Division > getGroups() {
        return groups;
    }

    public int getEstado() {
        return stateId;
    }

    /**
     * Needs at least one division, since groups.get(0) is read unconditionally. Each division's
     * promoted count is first set to the relegation count of the division above it; level 1 gets
     * 0. After that, each adjacent pair swaps its teams, and the lowest division swaps with
     * leftoverTeams.
     */
    public void applyRelegation() {
        final ArrayList< Team > bottom_teams = new ArrayList< Team >();
        final ArrayList< Team > top_teams = new ArrayList< Team >();

        groups.get(0).setPromotedCount(0);
        for (int aindex = 1; aindex < groups.size(); ++aindex) {
            groups.get(aindex).setPromotedCount( groups.get(aindex-1).getnRebaixados() );
        }
        // The exchange happens only when the upper division's relegated list and the lower
        // division's promoted list are the same size. If they differ, that pair stays unchanged.
        for (int aindex = 0; aindex < groups.size(); ++aindex) {
            if (aindex + 1 < groups.size()) {
                bottom_teams.clear();
                top_teams.clear();
                for (int subindex = 0; subindex < groups.get(aindex).getRelegated().size(); ++subindex) {
                    bottom_teams.add( groups.get(aindex).getRelegated().get(subindex) );
                }
                for (int subindex = 0; subindex < groups.get(aindex+1).getPromoted().size(); ++subindex) {
                    top_teams.add( groups.get(aindex+1).getPromoted().get(subindex) );
                }
                if (bottom_teams.size() == top_teams.size()) {
                    for (int subindex = 0; subindex < bottom_teams.size(); ++subindex) {
                        groups.get(aindex).getTeams().remove( bottom_teams.get(subindex) );
                        groups.get(aindex+1).getTeams().add( bottom_teams.get(subindex) );
                    }
                    for (int subindex = 0; subindex < top_teams.size(); ++subindex) {
                        groups.get(aindex+1).getTeams().remove( top_teams.get(subindex) );
                        groups.get(aindex).getTeams().add( top_teams.get(subindex) );
                    }
                }
            } else {
                // EXCEÇÃO ESTADUAL
                bottom_teams.clear();
                top_teams.clear();
                // The lowest division sends down at most min(nRebaixados, leftover count).
                // Example: nRebaixados 2 with 1 leftover team gives 1, so only the first relegated
                // team leaves and only the first leftover team enters.
                final int m_rebaixados = groups.get(aindex).getnRebaixados();
                int max_rebaixados = (m_rebaixados < leftoverTeams.size()) ?
                    m_rebaixados : leftoverTeams.size();
                // With no leftover teams, or a zero relegation count, the lowest division is left
                // as it is.
                if (max_rebaixados <= 0) {
                    continue;
                }
                for (int subindex = 0; subindex < groups.get(aindex).getRelegated().size(); ++subindex) {
                    if (subindex < max_rebaixados) {
                    bottom_teams.add( groups.get(aindex).getRelegated().get(subindex) );
                }
                }
                for (int subindex = 0; subindex < max_rebaixados; ++subindex) {
                    top_teams.add( leftoverTeams.get(subindex) );
                }
                // Both lists are copied before any move, so a team relegated into leftoverTeams in
                // this pass cannot be picked to come straight back up.
                if (bottom_teams.size() == top_teams.size()) {
                    for (int subindex = 0; subindex < bottom_teams.size(); ++subindex) {
                        groups.get(aindex).getTeams().remove( bottom_teams.get(subindex) );
                        leftoverTeams.add( bottom_teams.get(subindex) );
                    }
                    for (int subindex = 0; subindex < top_teams.size(); ++subindex) {
                        leftoverTeams.remove( top_teams.get(subindex) );
                        groups.get(aindex).getTeams().add( top_teams.get(subindex) );
                    }
                }
            }
        }

    }

    public ArrayList< Team > getLeftoverTeams() {
        return leftoverTeams;
    }

    /**
     * True as soon as any team in any division has getPendenciaCount() above zero.
     */
    public boolean hasPendingTeam() {
        for (int aindex = 0; aindex < groups.size(); ++aindex) {
            for (int subindex = 0; subindex < groups.get(aindex).getTeams().size(); ++subindex) {
                if (groups.get(aindex).getTeams().get(subindex).getPendenciaCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if any global match belongs to one of these divisions, checked with contains (equals).
     * Otherwise true if any division with code 10 has a non-null linked stage that some global
     * match refers to by reference.
     */
    public boolean hasLinkedGroup() {
        for (int aindex = 0; aindex < GameContext.GameState.getMatches().size(); ++aindex) {
            if (groups.contains( GameContext.GameState.getMatches().get(aindex).getStage() )) {
                return true;
            }
        }
        for (int gindex = 0; gindex < groups.size(); ++gindex) {
            if (groups.get(gindex).getCode() != 10
                || groups.get(gindex).getLinkedStage() == null) {
                continue;
            }
            for (int aindex = 0; aindex < GameContext.GameState.getMatches().size(); ++aindex) {
                if (GameContext.GameState.getMatches().get(aindex).getStage()
                    == groups.get(gindex).getLinkedStage()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * stateId must be a valid index into DateFormatter.stateNames.
     */
    public String getStateName() {
        return DateFormatter.stateNames[stateId];
    }

    public void nextRound() {
        ++roundCount;
    }

    /**
     * Returns knockout slot labels for a formula number. Formulas 11 and 1 give the same eight
     * group labels, 0 and 8 give two, 2, 4, 7 and 9 give four in the order 1º, 4º, 2º, 3º, and 3,
     * 5 and 6 give eight. Any formula not listed leaves m_labels null, so reading its length
     * throws NullPointerException.
     */
    public static ArrayList< String > groupLabels(final int formula) {
        final ArrayList< String > labels = new ArrayList< String >();
        String[] m_labels = null;
        if (formula == 11) {
            m_labels = new String[]{
                "1º Grupo A", "2º Grupo A", "1º Grupo B", "2º Grupo B"
                , "1º Grupo C", "2º Grupo C", "1º Grupo D", "2º Grupo D"
            };
        } else if (formula == 1) {
            m_labels = new String[]{
                "1º Grupo A", "2º Grupo A", "1º Grupo B", "2º Grupo B"
                , "1º Grupo C", "2º Grupo C", "1º Grupo D", "2º Grupo D"
            };
        } else if (formula == 0) {
            m_labels = new String[]{"1º", "2º"};
        } else if (formula == 2 || formula == 4 || formula == 7 || formula == 9) {
            m_labels = new String[]{"1º", "4º", "2º", "3º"};
        } else if (formula == 3 || formula == 5) {
            m_labels = new String[]{"2º", "7º", "4º", "5º", "1º", "8º", "6º", "3º"};
        } else if (formula == 6) {
            m_labels = new String[]{
                "2º no geral", "7º no geral", "4º no geral", "5º no geral"
                , "1º no geral" , "8º no geral" , "6º no geral" , "3º no geral"
            };
        } else if (formula == 8) {
            m_labels = new String[]{"Campeão 1º turno", "Campeão 2º turno"};
        }
        // These values lie outside the else-if chain above, so these checks never overwrite a
        // label set chosen there.
        if (formula == 318) {
            m_labels = new String[]{"1º Grupo C", "4º Grupo C", "2º Grupo C", "3º Grupo C"};
        }
        if (formula == 319) {
            m_labels = new String[]{"5º Grupo C", "1º Grupo D", "6º Grupo C", "2º Grupo D"};
        }
        if (formula == 1802 || formula == 1803) {
            m_labels = new String[]{"2º Grupo C", "1º Grupo B", "2º Grupo B", "1º Grupo C"};
        }
        for (int aindex = 0; aindex < m_labels.length; ++aindex) {
            labels.add(m_labels[aindex]);
        }
        return labels;
    }

    /**
     * Picks up to qualified_count distinct teams, first from the global champion records and then,
     * if still short, from the national cup. Each team appears at most once.
     */
    public static ArrayList< Team > selectQualifiers(final int qualified_count) {
        final ArrayList< Team > teams = new ArrayList< Team >();
        // Sorts the shared global list in place, so every later reader of getChampionRecords()
        // sees this order. Within a state, the record with the lowest score and then the lowest
        // position comes first.
        Collections.sort(GameContext.GameState.getChampionRecords(), teamComparator);
        // These four states are served first in each pass. Because they also appear in the
        // all-states sweep, each of them can contribute two teams per pass.
        final int[] state_ids = {25, 18, 10, 22};
        final int aux_state_count = 3;
        final int team_count = qualified_count;
        int rank = 0;
        // At most three passes. Each state adds at most one not-yet-chosen team per sweep.
        // Example: for 10 qualifiers, pass 1 takes one team from each of the four listed states,
        // then one per state from index 0 upward until 10 are held.
        for (int aindex = 0; aindex < aux_state_count; ++aindex) {
            for (int iindex = 0; iindex < state_ids.length; ++iindex) {
                for (int subindex = 0; subindex < GameContext.GameState.getChampionRecords().size(); ++subindex) {
                    if (GameContext.GameState.getChampionRecords().get(subindex).getId() == state_ids[iindex] && teams.size() < team_count && !teams.contains( GameContext.GameState.getChampionRecords().get(subindex).getTeam() )) {
                        teams.add( GameContext.GameState.getChampionRecords().get(subindex).getTeam() );
                        ++rank;
                        break;
                    }
                }
            }
            // The all-states sweep visits state ids 0 up to stateCodes.length - 1 in order.
            for (int nindex = 0; nindex < DateFormatter.stateCodes.length; ++nindex) {
                for (int subindex = 0; subindex < GameContext.GameState.getChampionRecords().size(); ++subindex) {
                    if (GameContext.GameState.getChampionRecords().get(subindex).getId() == nindex && teams.size() < team_count && !teams.contains( GameContext.GameState.getChampionRecords().get(subindex).getTeam() )) {
                        teams.add( GameContext.GameState.getChampionRecords().get(subindex).getTeam() );
                        ++rank;
                        break;
                    }
                }
            }
            // Stops the passes as soon as the target count is reached.
            if (teams.size() >= team_count) {
                break;
            }
        }
        // Falls back to national cup teams with getDivisao() of 0, taken in cup order and skipping
        // any already chosen, until the count is met or the cup list ends.
        if (teams.size() < team_count) {
            final NationalCup natcup = GameContext.GameState.getNationalCup(29);

            // SELECIONA ESTADUAIS DA SERIE A
            int division_level = 0;
            for (int aindex = 0; aindex < natcup.getTeams().size(); ++aindex) {
                if (teams.size() >= team_count) {
                    break;
                }
                if (natcup.getTeams().get(aindex).getDivisao() != division_level) {
                    continue;
                }
                if (teams.contains( natcup.getTeams().get(aindex) )) {
                    continue;
                }
                teams.add( natcup.getTeams().get(aindex) );
            }
        }


        return teams;
    }

    /**
     * Counts teams with getPais() of 29 per state id from 0 to 26, ignoring ids outside that
     * range. A league is built for every state with at least six teams, matching the six-team
     * minimum of the constructor's first level. The constructor adds each league to the global
     * stages, so the local reference can go unused.
     */
    public static void buildAllLeagues() {
        reset();
        final int state_count = 27;
        final int[] state_team_count = new int[state_count];
        for (int team_index = 0; team_index < GameContext.GameState.getTeams().size(); ++team_index) {
            if (GameContext.GameState.getTeams().get(team_index).getPais() == 29) {
                final int state_id = GameContext.GameState.getTeams().get(team_index).getEstado();
                if (state_id >= 0 && state_id <= 26) {
                    ++state_team_count[state_id];
                }
            }
        }
        for(int state_id = 0; state_id < state_team_count.length; ++state_id) {
            if (state_team_count[state_id] >= 6) {
                final StateLeague league = new StateLeague(state_id);
            }
        }
    }
}
