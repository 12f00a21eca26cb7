/*
 * Supplies shared Comparator instances for sorting team files, country entries, players, youth
 * players, team slots, matches, divisions and teams, plus helpers that build shuffled index
 * orders. Each comparator is a public static anonymous class whose compare delegates to a private
 * helper. The helper reads getters and ranks by one key, or by several in priority order, moving
 * to the next key only on a tie. None of these classes holds fields, so one instance can serve
 * many sorts. The shuffle helpers shuffle consecutive blocks of indices with shuffledRange and
 * then merge them slot by slot, so each output run holds one index from every block.
 */
package components;

import app.data.TeamFile;
import app.dialogs.Division;
import app.state.GameContext;
import app.league.Match;
import app.league.Player;
import app.league.Player2;
import app.league.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RankingComparators
  {
    /**
     * Sorts ascending by getNomep, and among equal names puts the higher nivel first (k2 - k1).
     * For levels 3 and 5 the result is 2, so the level-5 file comes first.
     */
    public static Comparator<TeamFile> teamFilesByNameThenLevel = new Comparator<TeamFile>()
    {
      private int compareNomeNivel(TeamFile t1, TeamFile t2)
      {
        String n1 = t1.getNomep();
        String n2 = t2.getNomep();
        int k1 = t1.getNivel();
        int k2 = t2.getNivel();

        if (!n1.equals(n2))
          return n1.compareTo(n2);

        if (k1 != k2)
          return k2 - k1;

        return 0;
      }

      @Override
      public int compare(TeamFile ac1, TeamFile ac2)
      {
        return compareNomeNivel(ac1, ac2);
      }
    };

    /**
     * Ascending by the pais number. Items with equal numbers compare equal, so their order among
     * themselves depends only on the sort used.
     */
    public static Comparator<CountryItem> countryItemsByCountry = new Comparator<CountryItem>()
    {
      private int comparePais(CountryItem c1, CountryItem c2)
      {
        int pais1 = c1.getPais();
        int pais2 = c2.getPais();

        if (pais1 != pais2)
          return pais1 - pais2;

        return 0;
      }

      @Override
      public int compare(CountryItem c1, CountryItem c2)
      {
        return comparePais(c1, c2);
      }
    };

    /**
     * Highest nivel first, ignoring names entirely.
     */
    public static Comparator<TeamFile> teamFilesByLevel = new Comparator<TeamFile>()
    {
      private int compareNivel(TeamFile t1, TeamFile t2)
      {
        int k1 = t1.getNivel();
        int k2 = t2.getNivel();

        if (k1 != k2)
          return k2 - k1;

        return 0;
      }

      @Override
      public int compare(TeamFile ac1, TeamFile ac2)
      {
        return compareNivel(ac1, ac2);
      }
    };

    /**
     * Compares names after GameContext.normalize. Two names that normalize to the same string
     * count as equal.
     */
    public static Comparator<TeamFile> teamFilesByNormalizedName = new Comparator<TeamFile>()
    {
      private int compareNomeNormalized(TeamFile t1, TeamFile t2)
      {
        String n1 = GameContext.normalize(t1.getNome());
        String n2 = GameContext.normalize(t2.getNome());

        if (!n1.equals(n2))
          return n1.compareTo(n2);

        return 0;
      }

      @Override
      public int compare(TeamFile ac1, TeamFile ac2)
      {
        return compareNomeNormalized(ac1, ac2);
      }
    };

    /**
     * Strongest first: forca 70 against 85 returns 15, which places the 85 player ahead.
     */
    public static Comparator<Player> playersByStrength = new Comparator<Player>()
    {
      private int compareForca(Player j1, Player j2)
      {
        int d1 = j1.getForca();
        int d2 = j2.getForca();

        if (d1 != d2)
          return d2 - d1;

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return compareForca(j1, j2);
      }
    };

    /**
     * Ascending weeks at the club, with ties broken by ascending posicao.
     */
    public static Comparator<Player> playersByWeeksAtClubThenPosition = new Comparator<Player>()
    {
      private int compareWeeksAtClubPosicao(Player j1, Player j2)
      {
        int d1 = j1.getWeeksAtClub();
        int d2 = j2.getWeeksAtClub();
        int p1 = j1.getPosicao();
        int p2 = j2.getPosicao();

        // A zero weeks count is read as 100, so that player sorts like one with 100 weeks. Against
        // a 30-week player the result is 100 - 30 = 70, which puts the 30-week player first.
        if (d1 == 0)
          d1 = 100;
        if (d2 == 0)
          d2 = 100;

        if (d1 != d2)
          return d1 - d2;

        if (p1 != p2)
          return p1 - p2;

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return compareWeeksAtClubPosicao(j1, j2);
      }
    };

    public static Comparator<Player> playersByEnergyThenPosition = new Comparator<Player>()
    {
      private int compareEnergyPosicao(Player j1, Player j2)
      {
        int d1 = j1.getEnergy();
        int d2 = j2.getEnergy();
        int p1 = j1.getPosicao();
        int p2 = j2.getPosicao();

        // Zero energy is read as 100, so against an 80-energy player the result is 80 - 100 = -20
        // and the zero-energy player leads.
        if (d1 == 0)
          d1 = 100;
        if (d2 == 0)
          d2 = 100;

        // Higher energy first; equal energies fall back to ascending posicao.
        if (d1 != d2)
          return d2 - d1;

        if (p1 != p2)
          return p1 - p2;

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return compareEnergyPosicao(j1, j2);
      }
    };

    /**
     * Highest getValue first.
     */
    public static Comparator<Player> playersByValue = new Comparator<Player>()
    {
      private int compareValue(Player j1, Player j2)
      {
        int d1 = j1.getValue();
        int d2 = j2.getValue();

        if (d1 != d2)
          return d2 - d1;

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return compareValue(j1, j2);
      }
    };

    public static Comparator<Player> playersReadyFirst = new Comparator<Player>()
    {
      private int compareReady(Player j1, Player j2)
      {
        int e1 = j1.getReady() ? 1 : 0;
        int e2 = j2.getReady() ? 1 : 0;

        if (e1 != e2)
        {
          // Ready players return -1, so they come before unready ones. Two players with the same
          // flag tie, and a stable sort such as List.sort keeps their earlier order.
          if (e1 == 1)
            return -1;
          else
            return 1;
        }

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return compareReady(j1, j2);
      }
    };

    public static Comparator<Player> playersSuspendedFirst = new Comparator<Player>()
    {
      private int compareSuspended(Player j1, Player j2)
      {
        int e1 = j1.getSuspended() ? 1 : 0;
        int e2 = j2.getSuspended() ? 1 : 0;

        if (e1 != e2)
        {
          // Suspended players return -1 and come first; players with equal flags tie.
          if (e1 == 1)
            return -1;
          else
            return 1;
        }

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return compareSuspended(j1, j2);
      }
    };

    /**
     * Ascending by the player's pais number.
     */
    public static Comparator<Player> playersByCountry = new Comparator<Player>()
    {
      private int comparePaisPlayer(Player j1, Player j2)
      {
        int pais1 = j1.getPais();
        int pais2 = j2.getPais();

        if (pais1 != pais2)
          return pais1 - pais2;

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return comparePaisPlayer(j1, j2);
      }
    };

    /**
     * Highest salary first.
     */
    public static Comparator<Player> playersBySalary = new Comparator<Player>()
    {
      private int compareSalario(Player j1, Player j2)
      {
        int d1 = j1.getSalario();
        int d2 = j2.getSalario();

        if (d1 != d2)
          return d2 - d1;

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return compareSalario(j1, j2);
      }
    };

    /**
     * Higher lado values come first.
     */
    public static Comparator<Player> playersBySide = new Comparator<Player>()
    {
      private int compareLado(Player j1, Player j2)
      {
        int t1 = j1.getLado();
        int t2 = j2.getLado();

        if (t1 != t2)
          return t2 - t1;

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return compareLado(j1, j2);
      }
    };

    /**
     * Most training days first.
     */
    public static Comparator<Player> playersByTrainingDays = new Comparator<Player>()
    {
      private int compareTrainingDays(Player j1, Player j2)
      {
        int e1 = j1.getTrainingDays();
        int e2 = j2.getTrainingDays();

        if (e1 != e2)
          return e2 - e1;

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return compareTrainingDays(j1, j2);
      }
    };

    /**
     * Highest getScore first.
     */
    public static Comparator<TeamSlot> teamSlotsByScore = new Comparator<TeamSlot>()
    {
      private int compareScore(TeamSlot au1, TeamSlot au2)
      {
        int s1 = au1.getScore();
        int s2 = au2.getScore();

        if (s1 != s2)
          return s2 - s1;

        return 0;
      }

      @Override
      public int compare(TeamSlot au1, TeamSlot au2)
      {
        return compareScore(au1, au2);
      }
    };

    /**
     * Higher getIdade values come first.
     */
    public static Comparator<Player> playersByAge = new Comparator<Player>()
    {
      private int compareIdade(Player j1, Player j2)
      {
        int d1 = j1.getIdade();
        int d2 = j2.getIdade();

        if (d1 != d2)
          return d2 - d1;

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return compareIdade(j1, j2);
      }
    };

    /**
     * Most accepted bids first.
     */
    public static Comparator<Player> playersByAcceptedBids = new Comparator<Player>()
    {
      private int compareAcceptedBids(Player j1, Player j2)
      {
        int e1 = j1.getAcceptedBids();
        int e2 = j2.getAcceptedBids();

        if (e1 != e2)
          return e2 - e1;

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return compareAcceptedBids(j1, j2);
      }
    };

    public static Comparator<Player> playersByPositionThenFitLevelThenStrengthThenStar = new Comparator<Player>()
    {
      private int comparePosicaoFitLevelForcaStar(Player j1, Player j2)
      {
        int p1 = j1.getPosicao();
        int p2 = j2.getPosicao();
        int e1 = j1.getFitLevel();
        int e2 = j2.getFitLevel();
        int d1 = j1.getForca();
        int d2 = j2.getForca();
        int s1 = j1.isStar() ? 1 : 0;
        int s2 = j2.isStar() ? 1 : 0;

        // Keys in priority order: posicao ascending, fit level ascending, forca descending, then
        // stars before non-stars. With equal posicao and fit level, forca 80 against 75 returns
        // -1, so the 80 player comes first.
        if (p1 > p2)
          return 1;
        if (p1 < p2)
          return -1;

        if (e1 > e2)
          return 1;
        if (e1 < e2)
          return -1;

        if (d1 > d2)
          return -1;
        if (d1 < d2)
          return 1;

        // Star flags are mapped to 1 or 0 above, so a star (1) against a non-star returns -1 and
        // leads.
        if (s1 > s2)
          return -1;
        if (s1 < s2)
          return 1;

        return 0;

      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return comparePosicaoFitLevelForcaStar(j1, j2);
      }
    };

    /**
     * Ascending posicao for Player2 entries, with the same logic as playersByPosition; equal
     * positions tie.
     */
    public static Comparator<Player2> youthPlayersByPosition = new Comparator<Player2>()
    {
      private int comparePosicaoStrict(Player2 j1, Player2 j2)
      {
        int p1 = j1.getPosicao();
        int p2 = j2.getPosicao();

        if (p1 > p2)
          return 1;
        if (p1 < p2)
          return -1;

        return 0;
      }

      @Override
      public int compare(Player2 j1, Player2 j2)
      {
        return comparePosicaoStrict(j1, j2);
      }
    };

    /**
     * Ascending posicao only; players in the same position compare equal.
     */
    public static Comparator<Player> playersByPosition = new Comparator<Player>()
    {
      private int comparePosicao(Player j1, Player j2)
      {
        int p1 = j1.getPosicao();
        int p2 = j2.getPosicao();

        if (p1 > p2)
          return 1;
        if (p1 < p2)
          return -1;

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return comparePosicao(j1, j2);
      }
    };

    public static Comparator<Player> playersByPositionDescendingThenStrengthThenEnergy = new Comparator<Player>()
    {
      private int comparePosicaoForcaEnergy(Player j1, Player j2)
      {
        int p1 = j1.getPosicao();
        int p2 = j2.getPosicao();
        int d1 = j1.getForca();
        int d2 = j2.getForca();
        int e1 = j1.getEnergy();
        int e2 = j2.getEnergy();

        // Posicao descending, then forca descending, then energy descending. For posicao 1 against
        // 3, p1 < p2 returns 1, so the posicao-3 player is placed first.
        if (p1 > p2)
          return -1;
        if (p1 < p2)
          return 1;
        if (d1 > d2)
          return -1;
        if (d1 < d2)
          return 1;
        if (e1 > e2)
          return -1;
        if (e1 < e2)
          return 1;

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return comparePosicaoForcaEnergy(j1, j2);
      }
    };

    public static Comparator<Player> playersByStrengthThenEnergy = new Comparator<Player>()
    {
      private int compareForcaEnergy(Player j1, Player j2)
      {
        int d1 = j1.getForca();
        int d2 = j2.getForca();
        int e1 = j1.getEnergy();
        int e2 = j2.getEnergy();

        // Strongest first; at equal forca, the higher energy leads.
        if (d1 > d2)
          return -1;
        if (d1 < d2)
          return 1;
        if (e1 > e2)
          return -1;
        if (e1 < e2)
          return 1;

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return compareForcaEnergy(j1, j2);
      }
    };

    public static Comparator<Match> matchesByDivisionNumberThenOrder = new Comparator<Match>()
    {
      private int compareDivisaoOrder(Match t1, Match t2)
      {
        // Every match's competition must be a Division; any other competition type makes these
        // casts throw ClassCastException.
        int d1 = ((Division) t1.getCompetition()).getDivisao();
        int d2 = ((Division) t2.getCompetition()).getDivisao();
        int s1 = ((Division) t1.getCompetition()).getOrder();
        int s2 = ((Division) t2.getCompetition()).getOrder();

        // Ascending division number, then ascending order within the same division.
        if (d1 != d2)
          return d1 - d2;

        if (s1 != s2)
          return s1 - s2;

        return 0;
      }

      @Override
      public int compare(Match t1, Match t2)
      {
        return compareDivisaoOrder(t1, t2);
      }
    };

    /**
     * Uses the same keys as matchesByDivisionNumberThenOrder, so divisions sort in the same order
     * as their matches.
     */
    public static Comparator<Division> divisionsByNumberThenOrder = new Comparator<Division>()
    {
      private int compareDivisaoOrderDivision(Division d1, Division d2)
      {
        int d11 = d1.getDivisao();
        int d21 = d2.getDivisao();
        int s1 = d1.getOrder();
        int s2 = d2.getOrder();

        if (d11 != d21)
          return d11 - d21;

        if (s1 != s2)
          return s1 - s2;

        return 0;
      }

      @Override
      public int compare(Division d1, Division d2)
      {
        return compareDivisaoOrderDivision(d1, d2);
      }
    };

    public static Comparator<Team> teamsByLevelThenStrength = new Comparator<Team>()
    {
      private int compareNivelForca(Team ac1, Team ac2)
      {
        int k1 = ac1.getNivel();
        int k2 = ac2.getNivel();

        int d1 = ac1.getForca();
        int d2 = ac2.getForca();

        // Higher nivel first, then stronger. With both teams at level 2 and forca 60 and 70, the
        // result is 10, which places the 70 team first.
        if (k1 != k2)
          return k2 - k1;

        if (d1 != d2)
          return d2 - d1;

        return 0;
      }

      @Override
      public int compare(Team ac1, Team ac2)
      {
        return compareNivelForca(ac1, ac2);
      }
    };

    /**
     * Compares club names after GameContext.normalize. Names that normalize alike compare
     * equal.
     */
    public static Comparator<Team> teamsByNormalizedName = new Comparator<Team>()
    {
      private int compareNomeNormalizedClub(Team ac1, Team ac2)
      {
        String n1 = GameContext.normalize(ac1.getNome());
        String n2 = GameContext.normalize(ac2.getNome());

        if (!n1.equals(n2))
          return n1.compareTo(n2);

        return 0;
      }

      @Override
      public int compare(Team ac1, Team ac2)
      {
        return compareNomeNormalizedClub(ac1, ac2);
      }
    };

    public static Comparator<Player> playersByName = new Comparator<Player>()
    {
      private int compareNome(Player j1, Player j2)
      {
        String n1 = j1.getNome();
        String n2 = j2.getNome();

        // Plain String.compareTo on the raw names, which is case-sensitive and compares UTF-16
        // code units. Names must be non-null because equals is called on n1.
        if (!n1.equals(n2))
          return n1.compareTo(n2);

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return compareNome(j1, j2);
      }
    };

    public static Comparator<Player> playersByClubName = new Comparator<Player>()
    {
      private int compareClubNome(Player j1, Player j2)
      {
        // A player without a club gets an empty name, which String.compareTo places before every
        // non-empty club name, so clubless players sort first.
        String n1 = "";
        String n2 = "";
        if (j1.getClub() != null)
          n1 = j1.getClub().getNome();
        if (j2.getClub() != null)
          n2 = j2.getClub().getNome();

        if (!n1.equals(n2))
          return n1.compareTo(n2);

        return 0;
      }

      @Override
      public int compare(Player j1, Player j2)
      {
        return compareClubNome(j1, j2);
      }
    };

    public static Comparator<Team> teamsByLevelThenReputationThenStrength = new Comparator<Team>()
    {
      private int compareNivelReputacaoForca(Team ac1, Team ac2)
      {
        int r1 = ac1.getReputacao();
        int r2 = ac2.getReputacao();

        int k1 = ac1.getNivel();
        int k2 = ac2.getNivel();

        int d1 = ac1.getForca();
        int d2 = ac2.getForca();

        // Nivel descending, then reputacao descending, then forca descending. Each later key
        // matters only when all earlier keys tie.
        if (k1 != k2)
          return k2 - k1;
        else if (r1 != r2)
          return r2 - r1;
        else if (d1 != d2)
          return d2 - d1;

        return 0;
      }

      @Override
      public int compare(Team ac1, Team ac2)
      {
        return compareNivelReputacaoForca(ac1, ac2);
      }
    };

    /**
     * Returns every integer from start to end inclusive, in random order via Collections.shuffle.
     * If start is greater than end, the list is empty. For example, (6, 11) gives six values such
     * as 9, 6, 11, 7, 10, 8.
     */
    public static ArrayList<Integer> shuffledRange(int start, int end)
    {
      ArrayList<Integer> list = new ArrayList<>();

      for (int k = start; k <= end; k++)
      {
        list.add(k);
      }

      Collections.shuffle(list);
      return list;
    }

    /**
     * Builds four consecutive blocks of groupSize indices and shuffles each one. It then emits one
     * index per block per round, in block order 1, 3, 2, 4. With groupSize 2 the blocks are {0,1},
     * {2,3}, {4,5}, {6,7}, so one result is 1, 5, 2, 7, 0, 4, 3, 6, covering 0 to 4*groupSize - 1
     * once each.
     */
    public static ArrayList<Integer> interleaveGroupsOf4(int groupSize, int count)
    {
      int last = groupSize - 1;
      ArrayList<Integer> out = new ArrayList<>();

      ArrayList<Integer> g1 = shuffledRange(0, last);
      ArrayList<Integer> g2 = shuffledRange(groupSize, groupSize + last);
      ArrayList<Integer> g3 = shuffledRange(2 * groupSize, 2 * groupSize + last);
      ArrayList<Integer> g4 = shuffledRange(3 * groupSize, 3 * groupSize + last);

      for (int k = 0; k < groupSize; k++)
      {
        out.add(g1.get(k));
        out.add(g3.get(k));
        out.add(g2.get(k));
        out.add(g4.get(k));
      }

      return out;
    }

    /**
     * Shuffles 0 to 23 in four blocks of six. For example, a result could begin 4, 9, 12, 20, then
     * 0, 6, 17, 18, with every run of four spanning the blocks in order.
     */
    public static ArrayList<Integer> shuffledGroupsOf24()
    {
      ArrayList<Integer> out = new ArrayList<>();

      ArrayList<Integer> g1 = shuffledRange(0, 5);
      ArrayList<Integer> g2 = shuffledRange(6, 11);
      ArrayList<Integer> g3 = shuffledRange(12, 17);
      ArrayList<Integer> g4 = shuffledRange(18, 23);

      // Each slot takes one index from each block, in block order, giving 24 values with each
      // index once.
      for (int slot = 0; slot < 6; slot++)
      {
        out.add(g1.get(slot));
        out.add(g2.get(slot));
        out.add(g3.get(slot));
        out.add(g4.get(slot));
      }

      return out;
    }
  /**
   * Uses the same scheme with six blocks of nine over 0 to 53. Result positions 6s to 6s+5 take
   * slot s of blocks 0-8, 9-17, 18-26, 27-35, 36-44 and 45-53, so each of the 54 indices appears
   * once.
   */
  public static ArrayList<Integer> shuffledGroupsOf54()
  {
    ArrayList<Integer> out = new ArrayList<>();

    ArrayList<Integer> g1 = shuffledRange(0, 8);
    ArrayList<Integer> g2 = shuffledRange(9, 17);
    ArrayList<Integer> g3 = shuffledRange(18, 26);
    ArrayList<Integer> g4 = shuffledRange(27, 35);
    ArrayList<Integer> g5 = shuffledRange(36, 44);
    ArrayList<Integer> g6 = shuffledRange(45, 53);

    for (int slot = 0; slot < 9; slot++)
    {
      out.add(g1.get(slot));
      out.add(g2.get(slot));
      out.add(g3.get(slot));
      out.add(g4.get(slot));
      out.add(g5.get(slot));
      out.add(g6.get(slot));
    }

    return out;
  }
}
