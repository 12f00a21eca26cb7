package app.league;

/**
 * Names of the competitions by stage type, as the club history shows them.
 */
public class Competition {

    public static final String[] competitionNames = {"Amistoso", "Camp. Nacional", "Copa Nacional", "Camp. Estadual",
            "Copa Continental", "Playoff", "Liga Continental", "Torneio", "Supercopa", "Torneio"};

    public static final String[] stateNames = DateFormatter.stateNames;

    /**
     * Country code 0 plays the European competitions, any other the South American ones.
     */
    public static String getCompetitionLabel(int type, int countryCode) {
        String[] europe = {"", "", "", "", "Liga dos Campeões", "", "Liga Europa", "Torneio", "Supercopa Europeia"};
        String[] southAmerica = {"", "", "", "", "Libertadores", "", "Sul-Americana", "Torneio", "Recopa"};
        if (type < 0 || type >= europe.length) {
            return competitionNames[Math.max(0, Math.min(type, competitionNames.length - 1))];
        }
        return countryCode == 0 ? europe[type] : southAmerica[type];
    }
}
