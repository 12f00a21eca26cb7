/*
 * Holds one club's squad, coach, stadium, cash, competition records and rankings, plus the static
 * routines that build match lineups and turn them into a match strength. Every constructor first
 * sets the same defaults; the loading constructors then create the stadium and coach and register
 * coach, players and team with GameContext.GameState. fillLineup sorts the available players and
 * fills each formation slot through pickPlayer, writing picks into both the team's lists and the
 * Match's lists; applyMatchBonus later reads those lineups and their roles to set the match's home
 * or away strength. Results enter through registerMatchPoints and registerMatchResult, final
 * placings through registerAppearance, which adds category points, prestige, prize money and title
 * events. Money moves through addMoney and payMoney, which always change caixa but log into
 * ClubFinance only while the club is active.
 */
package app.league;

import app.dialogs.Division;
import app.dialogs.StateLeague;
import app.state.GameContext;
import components.ContractOffer;
import components.PlayerData;
import components.RankingComparators;
import components.SavedSquad;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * Implements Serializable, so every non-static field, including the player lists, coach, stadium
 * and records, is written with the team, and each referenced type must itself be serializable for
 * that to succeed.
 */
public class Team implements Serializable {

   private static final long serialVersionUID = 1L;
   /**
    * Set by createStadium or setEstadio; the TeamFile constructor always creates it, the argument
    * constructor only when SaveGame is false.
    */
   private TeamBudget stadium;
   private int slot;
   private String escudoFile;
   /**
    * Boxed flag that addMoney, payMoney and registerAppearance unbox, so setting it to null would
    * make those calls throw NullPointerException.
    */
   private Boolean ativo;
   /**
    * When true, canSign and fillMissingPositions take the minimum strength from the division table
    * instead of the reputation table.
    */
   private Boolean usaLimiteDivisao;
   private int index;
   /**
    * Used as a row index into the division budget, income, prize and minimum-strength tables, so
    * it must stay inside their bounds.
    */
   private int divisao;
   /**
    * Cash balance as a long; addMoney and payMoney change it, while resetBudget and
    * applyYearlyBonus also write it directly.
    */
   private long caixa;
   /**
    * Kept in 0..5 by getReputacao, which clamps and stores it back, because it indexes the
    * reputation strength tables.
    */
   private int reputation;
   private ArrayList<Player> players;
   /**
    * Counted in the wage bill by calculateSquadValue, emptied by initializeSeason and kept under
    * ten entries by generateYouthPlayers.
    */
   private ArrayList<Player2> pendencias;
   private ArrayList<Player> starters;
   private ArrayList<Player> bench;
   private Player bestPlayer;
   private Player setPieceTaker;
   private String primaryColor;
   private String secondaryColor;
   /**
    * One TeamStats per Division group, found by identity through findConfronto and created on
    * first result.
    */
   private ArrayList<TeamStats> headToHead;
   /**
    * One TournamentRecord per competition per turn, created on demand by getOrCreateAppearance.
    */
   private ArrayList<TournamentRecord> appearances;
   /**
    * Four entries; fillLineup with pros set replaces the whole array with {tacticGroup, afo, fss,
    * atts}.
    */
   private int[] strengths;
   /**
    * Grows through addPrestige only; updateReputation maps its total to a reputation level.
    */
   private int prestigePoints;
   /**
    * Set by fillLineup so refreshAllSquads skips a team that already has a lineup.
    */
   private boolean updated;
   /**
    * Starts as a random value in 1..1000 and is replaced only through setForca.
    */
   private int rating;
   private ArrayList<Team> rivals;
   private ClubFinance finances;
   private ArrayList<SavedSquad> transfers;
   private SavedSquad lastTransfer;
   private int titlesCount;
   /**
    * Nine cells indexed by competition type; sumCategoryPoints adds only indexes 1 to 8.
    */
   private int[] categoryPoints;
   /**
    * Indexed [competition type][0 points, 1 goals for, 2 goals against], filled by
    * registerMatchPoints through addPoints.
    */
   private int[][] detailedPoints;
   private int position;
   private ArrayList<MatchEvent> history;
   private String nome;
   private int teamId;
   private int pais;
   private int estado;
   private Coach manager;
   private int baseColorIndex;
   private int level;
   /**
    * Raw Comparator, so compare casts both arguments and any non-Player element throws
    * ClassCastException; higher forca sorts first and, on equal forca, the older player first.
    */
   public static Comparator<Player> ratingComparator = new Comparator() {
      public int compareStrength(Player p1, Player p2) {
         int forca1 = p1.getForca();
         int forca2 = p2.getForca();
         int idade1 = p1.getIdade();
         int idade2 = p2.getIdade();
         // Example: forca 70 against 65 gives 65 - 70 = -5, so p1 comes first; both at 70 with
         // ages 30 and 25 give 25 - 30 = -5, so the 30-year-old comes first.
         return forca1 == forca2? idade2 - idade1 : forca2 - forca1;
      }

      @Override
      public int compare(Object o, Object o1) {
         return this.compareStrength((Player)o, (Player)o1);
      }
   };

   /**
    * Blank team with only defaults: no coach, no stadium, an empty squad and nothing registered in
    * the game state.
    */
   public Team() {
      this.slot = -1;
      this.index = -1;
      this.escudoFile = null;
      this.ativo = false;
      this.usaLimiteDivisao = false;
      this.divisao = 0;
      this.caixa = 0L;
      this.reputation = 0;
      this.players = new ArrayList();
      this.pendencias = new ArrayList();
      this.starters = new ArrayList();
      this.bench = new ArrayList();
      this.bestPlayer = null;
      this.setPieceTaker = null;
      this.primaryColor = "#ffffff";
      this.secondaryColor = "#2d3690";
      this.headToHead = new ArrayList();
      this.appearances = new ArrayList();
      this.strengths = new int[]{0, 0, 0, 0};
      this.prestigePoints = 0;
      this.updated = false;
      // nextInt(1000) yields 0..999, so adding 1 gives a rating in 1..1000; each constructor draws
      // its own value.
      this.rating = (new Random()).nextInt(1000) + 1;
      this.rivals = new ArrayList();
      this.finances = new ClubFinance();
      this.transfers = new ArrayList();
      this.lastTransfer = null;
      this.titlesCount = 0;
      this.categoryPoints = new int[9];
      this.detailedPoints = new int[9][3];
      this.position = 0;
      this.history = new ArrayList();
      this.nome = "";
   }

   /**
    * Loads a team from a TeamFile and registers its coach, each of its players and finally the
    * team itself.
    */
   public Team(app.data.TeamFile teamFile) {
      this.slot = -1;
      this.index = -1;
      this.escudoFile = null;
      this.ativo = false;
      this.usaLimiteDivisao = false;
      this.divisao = 0;
      this.caixa = 0L;
      this.reputation = 0;
      this.players = new ArrayList();
      this.pendencias = new ArrayList();
      this.starters = new ArrayList();
      this.bench = new ArrayList();
      this.bestPlayer = null;
      this.setPieceTaker = null;
      this.primaryColor = "#ffffff";
      this.secondaryColor = "#2d3690";
      this.headToHead = new ArrayList();
      this.appearances = new ArrayList();
      this.strengths = new int[]{0, 0, 0, 0};
      this.prestigePoints = 0;
      this.updated = false;
      this.rating = (new Random()).nextInt(1000) + 1;
      this.rivals = new ArrayList();
      this.finances = new ClubFinance();
      this.transfers = new ArrayList();
      this.lastTransfer = null;
      this.titlesCount = 0;
      this.categoryPoints = new int[9];
      this.detailedPoints = new int[9][3];
      this.position = 0;
      this.history = new ArrayList();
      this.nome = "";
      this.nome = teamFile.getNome();
      this.escudoFile = teamFile.getFileRef();
      this.teamId = teamFile.getId();
      this.pais = teamFile.getPais();
      this.estado = teamFile.getEstado();
      // setReputacao caps only the top at 5; the floor of 0 is applied later by getReputacao.
      this.setReputacao(teamFile.getReputacao());
      this.primaryColor = teamFile.getCorF();
      this.secondaryColor = teamFile.getCorT();
      // setNivel falls back to 10 for any level outside 1..25.
      this.setNivel(teamFile.getNivel());
      this.createStadium(teamFile.getEstadio(), teamFile.getCapacidade());
      Coach m = new Coach(teamFile.getTecnico());
      m.setNacionalidade(teamFile.getTecNac());
      this.manager = m;
      this.manager.setClub(this);
      this.manager.setReputacao(teamFile.getReputacao());
      GameContext.GameState.registerCoach(m);
      this.baseColorIndex = teamFile.getCorBase();

      for (int x = 0; x < teamFile.getJogadores().size(); ++x) {
         Player p = new Player(teamFile.getJogadores().get(x), false, this);
         GameContext.GameState.registerPlayer(p);
         this.players.add(p);
      }

      // Both choosers sort this.players in place; the captain sort runs last, so the squad list is
      // left in ratingComparator order.
      this.chooseSetPieceTakerFromSquad();
      this.chooseCaptainSimple();
      // The team is registered only after its coach and all players exist.
      GameContext.GameState.registerTeam(this);
   }

   /**
    * Builds a team from separate values; with SaveGame true it creates no stadium, coach or
    * players and does not register the team.
    */
   public Team(
      String nome,
      String Escudo,
      int ID,
      int Pais,
      int Estado,
      int Nivel,
      String Tecnico,
      int Reputacao,
      String CorF,
      String CorT,
      String nomeEstadio,
      int Capacidade,
      ArrayList<PlayerData> jogadores,
      boolean SaveGame
   ) {
      this.slot = -1;
      this.index = -1;
      this.escudoFile = null;
      this.ativo = false;
      this.usaLimiteDivisao = false;
      this.divisao = 0;
      this.caixa = 0L;
      this.reputation = 0;
      this.players = new ArrayList();
      this.pendencias = new ArrayList();
      this.starters = new ArrayList();
      this.bench = new ArrayList();
      this.bestPlayer = null;
      this.setPieceTaker = null;
      this.primaryColor = "#ffffff";
      this.secondaryColor = "#2d3690";
      this.headToHead = new ArrayList();
      this.appearances = new ArrayList();
      this.strengths = new int[]{0, 0, 0, 0};
      this.prestigePoints = 0;
      this.updated = false;
      this.rating = (new Random()).nextInt(1000) + 1;
      this.rivals = new ArrayList();
      this.finances = new ClubFinance();
      this.transfers = new ArrayList();
      this.lastTransfer = null;
      this.titlesCount = 0;
      this.categoryPoints = new int[9];
      this.detailedPoints = new int[9][3];
      this.position = 0;
      this.history = new ArrayList();
      this.nome = "";
      this.nome = nome;
      this.escudoFile = Escudo;
      this.teamId = ID;
      this.pais = Pais;
      this.estado = Estado;
      this.setReputacao(Reputacao);
      this.primaryColor = CorF;
      this.secondaryColor = CorT;
      this.setNivel(Nivel);
      // Unlike the TeamFile constructor, this path registers the team before adding its players.
      if (!SaveGame) {
         this.createStadium(nomeEstadio, Capacidade);
         Coach m = new Coach(Tecnico);
         this.manager = m;
         this.manager.setClub(this);
         this.manager.setReputacao(Reputacao);
         GameContext.GameState.registerCoach(m);
         // Registration here happens while the squad list is still empty.
         GameContext.GameState.registerTeam(this);

         for (int x = 0; x < jogadores.size(); ++x) {
            Player p = new Player(jogadores.get(x), this);
            GameContext.GameState.registerPlayer(p);
            this.players.add(p);
         }
      } else {
         // Passing through getReputacao clamps the stored reputation to 0..5, as setReputacao
         // alone only caps the top.
         this.reputation = this.getReputacao();
      }
   }

   /**
    * Finds a player for one formation slot by relaxing the match rules step by step and returns
    * the first hit in list order, so callers sort the list beforehand to prefer the strongest.
    */
   public static Player pickPlayer(ArrayList<Player> players, int slot, boolean opt2) {
      // Each SLOT_POSITIONS row gives position, side and fit level; -1 for side or fit makes that
      // field copy each candidate's own value, so it always matches.
      int posicao = DateFormatter.SLOT_POSITIONS[slot][0];
      int lado = DateFormatter.SLOT_POSITIONS[slot][1];
      int apt = DateFormatter.SLOT_POSITIONS[slot][2];
      boolean isSideCoring = lado == -1;
      boolean isFitCoring = apt == -1;
      // Slots 18 and above force apt to -1 after isFitCoring was computed, so it stays -1 until
      // pass 3 copies the candidate's fit level.
      if (slot >= 18) {
         apt = -1;
      }

      // Up to five outer passes, each taking the next fallback position for the current posicao.
      for (int r0 = 0; r0 <= 4; ++r0) {
         // The row is looked up from posicao's current value, so once pass 4 has overwritten it
         // with a player's position, the next fallback row follows from that value.
         posicao = DateFormatter.POSITION_FALLBACKS[posicao][r0];

         // Four inner passes: pass 1 needs an exact match, pass 2 copies each player's side, pass
         // 3 also copies the fit level, and pass 4 copies the position, with lado and apt keeping
         // whatever they last held.
         for (int r = 1; r <= 4; ++r) {
            for (int j = 0; j < players.size(); ++j) {
               if (isSideCoring) {
                  lado = players.get(j).getLado();
               }

               if (isFitCoring) {
                  apt = players.get(j).getFitLevel();
               }

               if (r == 2) {
                  lado = players.get(j).getLado();
               }

               if (r == 3) {
                  lado = players.get(j).getLado();
                  apt = players.get(j).getFitLevel();
               }

               if (r == 4) {
                  posicao = players.get(j).getPosicao();
               }

               // A player qualifies only when position, side and fit level all equal the values in
               // force for this pass.
               if (posicao == players.get(j).getPosicao() && lado == players.get(j).getLado() && apt == players.get(j).getFitLevel()) {
                  return players.get(j);
               }
            }
         }
      }

      // Null when no pass finds anyone, for example with an empty list; fillLineup then leaves
      // that slot unfilled.
      return null;
   }

   /**
    * Builds the starting eleven and bench for one match. side 1 fills the home lists, 2 fills the
    * away lists, and any other value fills only the club's own lists. Every player's role is reset
    * to -1 first, so only this match's picks keep a slot role.
    */
   public static void fillLineup(Team team, Match match, int side, int lineupType, boolean pros) {
      ArrayList<Player> available = new ArrayList();
      int[] counts = new int[]{0, 0, 0, 0, 0, 0};

      for (int i = 0; i < team.players.size(); ++i) {
         team.players.get(i).setRole(-1);
         // Only players for whom isAvailableFor(match, false) is true can be picked, but every
         // player's role was reset above regardless.
         if (team.players.get(i).isAvailableFor(match, false)) {
            available.add(team.players.get(i));
            int pos = team.players.get(i).getPosicao();
            // The range check keeps positions outside 0..4 from indexing past the counts array.
            if (pos >= 0 && pos <= 4) {
               counts[pos] += 1;
            }
            if (pos == 3 && team.players.get(i).getFitLevel() == 0) {
               counts[5] += 1;
            }
            team.players.get(i).getFitLevel();
         }
      }

      // Sorting first makes pickPlayer, which returns the first match, prefer players by strength
      // and then energy.
      Collections.sort(available, RankingComparators.playersByStrengthThenEnergy);
      // The team's own lists are rebuilt, while the match's lists are only appended to here and
      // never cleared.
      team.starters.clear();
      team.bench.clear();
      // a random formation is drawn; a positive lineupType replaces it
      int r2 = (new Random()).nextInt(100) + 1;
      // r2 runs 1..100: 1-2 gives 1, 3-4 gives 2, 5-7 gives 3, 8-38 gives 4, 39-49 gives 5, 50-60
      // gives 6, 61-65 keeps 7, 66-72 gives 8, 73-98 gives 9 and 99-100 gives 10; for example r2 =
      // 70 picks formation 8.
      int tacticGroup = 7;
      if (r2 >= 0 && r2 <= 2) {
         tacticGroup = 1;
      } else if (r2 >= 3 && r2 <= 4) {
         tacticGroup = 2;
      } else if (r2 >= 5 && r2 <= 7) {
         tacticGroup = 3;
      } else if (r2 < 8 || r2 > 38) {
         if (r2 >= 39 && r2 <= 49) {
            tacticGroup = 5;
         } else if (r2 >= 50 && r2 <= 60) {
            tacticGroup = 6;
         } else if (r2 < 61 || r2 > 65) {
            if (r2 >= 66 && r2 <= 72) {
               tacticGroup = 8;
            } else if (r2 >= 73 && r2 <= 98) {
               tacticGroup = 9;
            } else if (r2 >= 99 && r2 <= 101) {
               tacticGroup = 10;
            } else {
               tacticGroup = 4;
            }
         }
      } else {
         tacticGroup = 4;
      }

      // refreshAllSquads passes -1, so scheduled matches always use the random draw.
      if (lineupType > 0) {
         tacticGroup = lineupType;
      }

      // FORMATION_SLOTS[tacticGroup] lists eleven slot codes; a slot with no candidate is skipped,
      // so a thin squad fields fewer than eleven starters.
      for (int i = 0; i < 11; ++i) {
         int slot_p253 = DateFormatter.FORMATION_SLOTS[tacticGroup][i];
         Player pick = pickPlayer(available, slot_p253, false);
         if (pick != null) {
            // The slot code stored as the role is what applyMatchBonus later uses to index
            // SLOT_SECTORS and SLOT_POSITIONS.
            pick.setRole(slot_p253);
            pick.setTitular(true);
            team.starters.add(pick);
            if (side == 1) {
               match.getHomeLineup().add(pick);
               match.getHomeOnPitch().add(pick);
            } else if (side == 2) {
               match.getAwayLineup().add(pick);
               match.getAwayOnPitch().add(pick);
            }

            // Removing the pick stops the same player from filling two slots or appearing on the
            // bench as well.
            available.remove(pick);
         }
      }

      // Bench picks get no role and no titular flag, so they keep the -1 role from the reset
      // above.
      for (int i = 0; i < DateFormatter.BENCH_SLOTS.length; ++i) {
         Player pick = pickPlayer(available, DateFormatter.BENCH_SLOTS[i], true);
         if (pick != null) {
            team.bench.add(pick);
            if (side == 1) {
               match.getHomeBench().add(pick);
            } else if (side == 2) {
               match.getAwayBench().add(pick);
            }

            available.remove(pick);
         }
      }

      // Marked as updated so refreshAllSquads does not rebuild this lineup.
      team.setAtualizado(true);
      // The three extra values are each drawn from 1..100 and stored with the formation in the
      // strengths array.
      if (pros) {
         int r4 = (new Random()).nextInt(100) + 1;
         int afo;
         // afo is 0 for 1-70, 1 for 71-80 and 2 for 81-100.
         if (r4 >= 0 && r4 <= 70) {
            afo = 0;
         } else if (r4 >= 71 && r4 <= 80) {
            afo = 1;
         } else if (r4 >= 81 && r4 <= 100) {
            afo = 2;
         } else {
            afo = 0;
         }

         r4 = (new Random()).nextInt(100) + 1;
         int fss;
         // fss is 2 for 1-5, 0 for 6-70 and 1 for 71-100, as 71-100 fails the test on the next
         // branch and falls to the final else.
         if (r4 >= 1 && r4 <= 5) {
            fss = 2;
         } else if (r4 >= 6 && r4 <= 70) {
            fss = 0;
         } else if (r4 < 71 || r4 > 100) {
            fss = 0;
         } else {
            fss = 1;
         }

         r4 = (new Random()).nextInt(100) + 1;
         int atts;
         // atts is 0 for 1-70 and 1 for 71-100.
         if (r4 >= 1 && r4 <= 70) {
            atts = 0;
         } else if (r4 < 71 || r4 > 100) {
            atts = 0;
         } else {
            atts = 1;
         }

         // A new array replaces the old one, so an array obtained earlier through getForcas keeps
         // its old values.
         team.setForcas(new int[]{tacticGroup, afo, fss, atts});
      }
   }

   /**
    * Credits prize money for a final placing, booked as income category 3; colocacao must be at
    * least 1 since it is used as colocacao - 1.
    */
   private void applyVenueBonus(Stage competition, int colocacao) {
      int lugares = 0;
      int d = this.getDivisao();
      // League prizes come from the row for this division; a division past the table or a placing
      // past the row pays nothing, and placing 1 reads index 0.
      if (competition.getType() == 1 && d < DateFormatter.LEAGUE_PRIZES.length) {
         lugares = colocacao - 1 < DateFormatter.LEAGUE_PRIZES[d].length ? DateFormatter.LEAGUE_PRIZES[d][colocacao - 1] : 0;
      } else if (competition.getType() == 3) {
         // Cup prizes apply only to round 1 of a type 3 competition.
         if (competition.getRoundNumber() == 1 && colocacao - 1 < DateFormatter.CUP_PRIZES.length) {
            lugares = DateFormatter.CUP_PRIZES[colocacao - 1];
         }
      }

      // Nothing is credited when the looked-up prize is zero.
      if (lugares > 0) {
         this.addMoney(lugares, 3);
      }
   }

   /**
    * Sums the chosen lineup's effective strengths into twelve sectors, applies shape penalties and
    * stores the total as the match's home strength when mando is 1 and as the away strength
    * otherwise.
    */
   public static void applyMatchBonus(Match matchObj, Team clubObj, int mando) {
      int[] setorCount = new int[26];
      int[] setorFS = new int[13];
      int pen1 = 0;
      ArrayList<Player> source;
      // Every lineup player must hold a role from fillLineup, since roles index the slot tables
      // and a -1 role would throw.
      if (mando == 1) {
         source = matchObj.getHomeLineup();
      } else {
         source = matchObj.getAwayLineup();
      }

      // Each player is checked against both sector columns of their slot, so a slot with two
      // positive sectors counts the player twice.
      for (int j = 0; j < source.size(); ++j) {
         for (int k = 0; k <= 1; ++k) {
            if (DateFormatter.SLOT_SECTORS[source.get(j).getRole()][k] > 0) {
               int val;
               // A player whose own position differs from the slot's position adds 70 percent;
               // effective strength 80 becomes round(56.0) = 56.
               if (source.get(j).getPosicao() != DateFormatter.SLOT_POSITIONS[source.get(j).getRole()][0]) {
                  val = (int)Math.round(source.get(j).getEffectiveStrength() * 0.7D);
                  if (source.get(j).getRole() == 1) {
                     Math.round(source.get(j).getEffectiveStrength() * 0.3D);
                     pen1 = 1;
                  }
               } else {
                  val = source.get(j).getEffectiveStrength();
                  if (source.get(j).getRole() == 1) {
                     source.get(j).getEffectiveStrength();
                  }
               }

               // Sector values must lie in 1..12, the range later summed into the total.
               setorFS[DateFormatter.SLOT_SECTORS[source.get(j).getRole()][k]] += val;
               // Counts are kept per slot code, not per sector, and feed the shape checks below.
               setorCount[source.get(j).getRole()] += 1;
            }
         }
      }

      int usedSetores = 0;

      int penTriples;
      // Counts distinct slot codes 3..8 in use; the variable is then reused as a counter over
      // codes 2..9.
      for (penTriples = 3; penTriples <= 8; ++penTriples) {
         if (setorCount[penTriples] > 0) {
            ++usedSetores;
         }
      }

      penTriples = 0;

      // Distinct slot codes 2..9 that hold a player.
      for (int k = 2; k <= 9; ++k) {
         if (setorCount[k] > 0) {
            ++penTriples;
         }
      }

      int totalDC = 0;

      // Distinct slot codes 11..16 that hold a player.
      for (int k = 11; k <= 16; ++k) {
         if (setorCount[k] > 0) {
            ++totalDC;
         }
      }

      int totalND = 0;

      // Distinct slot codes 10..17 that hold a player.
      for (int k = 10; k <= 17; ++k) {
         if (setorCount[k] > 0) {
            ++totalND;
         }
      }

      int twoSetores = 0;

      // Distinct slot codes 18..25 that hold a player.
      for (int k = 18; k <= 25; ++k) {
         if (setorCount[k] > 0) {
            ++twoSetores;
         }
      }

      // Exactly one used code in 3..8 or fewer than two in 2..9 scales every sector by 0.7.
      if (usedSetores == 1 || penTriples < 2) {
         for (int k = 1; k <= 12; ++k) {
            setorFS[k] = (int)Math.round((double)setorFS[k] * 0.7D);
         }
      } else if (usedSetores != 0 && pen1 == 0) {
         // With no role 1 penalty, only more than three used codes in 3..8 scales by 0.7.
         if (usedSetores > 3) {
            for (int k = 1; k <= 12; ++k) {
               setorFS[k] = (int)Math.round((double)setorFS[k] * 0.7D);
            }
         }
      } else {
         // Reached when no code in 3..8 is used or pen1 is set; every sector drops to 20 percent.
         for (int k = 1; k <= 12; ++k) {
            setorFS[k] = (int)Math.round((double)setorFS[k] * 0.2D);
         }
      }

      // The penalties below stack on the one above and round each time: a sector of 100 cut to 70,
      // then with more than four codes in 11..16, becomes 49.
      if (totalDC > 4) {
         for (int k = 1; k <= 12; ++k) {
            setorFS[k] = (int)Math.round((double)setorFS[k] * 0.7D);
         }
      }

      if (twoSetores > 3) {
         for (int k = 1; k <= 12; ++k) {
            setorFS[k] = (int)Math.round((double)setorFS[k] * 0.7D);
         }
      }

      if (totalND > 5) {
         for (int k = 1; k <= 12; ++k) {
            setorFS[k] = (int)Math.round((double)setorFS[k] * 0.5D);
         }
      }

      // Only sectors 1..12 enter the total; index 0 is never filled.
      int fs = 0;

      for (int k = 1; k <= 12; ++k) {
         fs += setorFS[k];
      }

      if (mando == 1) {
         matchObj.setHomeStrength(fs);
      } else {
         matchObj.setAwayStrength(fs);
      }
   }

   /**
    * Adds ranking points for a final placing, using a row chosen by competition type; the type
    * must be 0..8 for the row lookup, and position is at most 10 from registerAppearance.
    */
   private void addCategoryPoints(Stage competition, int position, int colocacao) {
      int state = competition.getType();
      int fase = -1;
      if (state == 1) {
         fase = competition.getRoundNumber();
      }

      // Champions pass prestige type 0 and runners-up type 1; fase is the round for type 1 and -1
      // otherwise.
      if (position == 1 || position == 2) {
         this.addPrestige(position - 1, state, fase);
      }

      // Example: type 1 round 1, placing 3 reads row 1 index 3 and adds 8 points; index 0 is
      // always zero.
      int[] pointTable = (new int[][]{
         {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
         {0, 12, 10, 8, 7, 6, 5, 4, 3, 2, 1},
         {0, 10, 7, 3, 3, 0, 0, 0, 0, 0, 0},
         {0, 5, 3, 0, 0, 0, 0, 0, 0, 0, 0},
         {0, 20, 15, 7, 7, 3, 3, 0, 0, 0, 0},
         {0, 10, 5, 0, 0, 0, 0, 0, 0, 0, 0},
         {0, 12, 10, 5, 5, 0, 0, 0, 0, 0, 0},
         {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
         {0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0}})[state];

      // Later league rounds use smaller rows: round 2 placing 1 gives 5, round 3 and beyond give 2
      // for first and 1 for second.
      if (state == 1 && competition.getRoundNumber() > 1) {
         pointTable = competition.getRoundNumber() == 2 ? new int[]{0, 5, 3, 2, 1, 0, 0, 0, 0, 0, 0} : new int[]{0, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0};
      }

      if (state == 3 && competition.getRoundNumber() > 1) {
         pointTable = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
      }

      // The points land in the cell for this competition type.
      if (state <= 8) {
         this.categoryPoints[state] += pointTable[position];
      }
   }

   /**
    * Adds prestige from a two-row table, row 0 for champions and row 1 for runners-up; state must
    * be below 12.
    */
   private void addPrestige(int type, int state, int point) {
      int[][] p = new int[][]{
         {0, 500, 200, 10, 5000, 40000, 1000, 0, 500, 0, 0, 0},
         {0, 90, 50, 5, 1000, 1000, 500, 0, 0, 0, 0, 0}};
      int r = p[type][state];
      // Any league round after the first gives a flat 50 in place of the table value; for example
      // a type 4 title gives 5000, a type 1 round 1 second place 90.
      if (state == 1) {
         if (point > 1) {
            r = 50;
         }
      }

      this.prestigePoints += r;
   }

   /**
    * Fills lineups for every match of the current season whose teams have not been updated yet.
    */
   public static void refreshAllSquads() {
      new ArrayList();
      // Taken from the season at the current season index.
      ArrayList<Match> partidas = GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getMatches();

      for (int i = 0; i < partidas.size(); ++i) {
         // Because fillLineup sets the updated flag, a team in several matches of this list gets a
         // lineup only for the first of them.
         if (!partidas.get(i).getHomeTeam().isAtualizado()) {
            fillLineup(partidas.get(i).getHomeTeam(), partidas.get(i), 1, -1, true);
         }

         if (!partidas.get(i).getAwayTeam().isAtualizado()) {
            fillLineup(partidas.get(i).getAwayTeam(), partidas.get(i), 2, -1, true);
         }
      }
   }

   /**
    * Logs a title as a MatchEvent in history, with the turn as id and the team slot as minute.
    */
   private void recordTitle(Stage competition) {
      MatchEvent evento = new MatchEvent();
      evento.setId(GameContext.GameState.getTurn());
      evento.setMinute(this.getSlot());
      if (this.getManager() != null) {
         evento.setFixture(this.getManager());
      }

      evento.setState(competition.getType());
      evento.setClub(competition);
      // League and cup titles store the round number; other competition types store the
      // competition code.
      evento.setType(competition.getType() != 1 && competition.getType() != 3 ? competition.getCode() : competition.getRoundNumber());
      this.history.add(evento);
   }

   public void setAtualizado(boolean estado) {
      this.updated = estado;
   }

   public void setJogadores(ArrayList<Player> list) {
      this.players = list;
   }

   /**
    * Returns six counts indexed by position, plus index 5 for a subset of position 3; every
    * position value must be 0..5.
    */
   public int[] countPositions(boolean opt2) {
      int[] r = new int[]{0, 0, 0, 0, 0, 0};

      for (int i = 0; i < this.players.size(); ++i) {
         // With opt2 all players count and index 5 counts position 3 at fit level 1; otherwise
         // transfer-listed players are skipped and index 5 counts position 3 at fit level 0.
         if (opt2) {
            ++r[this.players.get(i).getPosicao()];
            if (this.players.get(i).getPosicao() == 3 && this.players.get(i).getFitLevel() == 1) {
               ++r[5];
            }
         } else if (!this.players.get(i).getWantsTransfer()) {
            ++r[this.players.get(i).getPosicao()];
            if (this.players.get(i).getPosicao() == 3 && this.players.get(i).getFitLevel() == 0) {
               ++r[5];
            }
         }
      }

      return r;
   }

   /**
    * Re-picks only when no best player is set or the current one is not in the given list.
    */
   public void ensureBestPlayer(ArrayList<Player> sup) {
      if (this.getMelhorJogador() == null || !sup.contains(this.getMelhorJogador())) {
         this.chooseBestPlayer(sup);
      }
   }

   /**
    * Sorts a copy, so the caller's list order is left as it was.
    */
   public void chooseBestPlayer(ArrayList<Player> players) {
      ArrayList<Player> temp = new ArrayList();
      temp.addAll(players);
      if (temp.size() > 0) {
         Collections.sort(temp, ratingComparator);
         // The top-rated player is taken only if this club owns them; otherwise the previous best
         // player stays.
         if (temp.get(0).getClub() == this) {
            this.bestPlayer = temp.get(0);
         }
      }
   }

   /**
    * Re-picks only when no taker is set or the current one is not in the given list.
    */
   public void ensureSetPieceTaker(ArrayList<Player> sup) {
      if (this.getCobradorFalta() == null || !sup.contains(this.getCobradorFalta())) {
         this.chooseSetPieceTaker(sup);
      }
   }

   /**
    * Sorts a copy by strength then energy and takes the first player whose getCr1() is 9, falling
    * back to the first player not at position 0.
    */
   public void chooseSetPieceTaker(ArrayList<Player> players) {
      ArrayList<Player> oldFalta = new ArrayList();
      oldFalta.addAll(players);
      if (oldFalta.size() > 0) {
         Collections.sort(oldFalta, RankingComparators.playersByStrengthThenEnergy);
         Player best = null;

         int j;
         for (j = 0; j < oldFalta.size(); ++j) {
            // The first tier needs getCr1() to equal 9.
            if (oldFalta.get(j).getCr1() == 9) {
               best = oldFalta.get(j);
               break;
            }
         }

         // The second tier takes the strongest player whose position is not 0.
         if (best == null) {
            for (j = 0; j < oldFalta.size(); ++j) {
               if (oldFalta.get(j).getPosicao() != 0) {
                  best = oldFalta.get(j);
                  break;
               }
            }
         }

         if (best == null) {
            for (j = 0; j < oldFalta.size(); ++j) {
               if (oldFalta.get(j).getPosicao() != 0) {
                  best = this.players.get(j);
                  break;
               }
            }
         }

         if (best != null) {
            this.setPieceTaker = best;
         }
      }
   }

   public void setPendencias(ArrayList<Player2> pendencias) {
      this.pendencias = pendencias;
   }

   /**
    * Stores a final placing and stage reached in this turn's record for the competition; only
    * placings 1 to 10 earn points, coach credit, prizes and titles.
    */
   public void registerAppearance(Stage competition, int position, int colocacao) {
      TournamentRecord ta = this.getOrCreateAppearance(competition);
      ta.setFinalPosition(position);
      ta.setStageReached(colocacao);
      // Placings above 10 are recorded but earn nothing further.
      if (position <= 10) {
         this.addCategoryPoints(competition, position, colocacao);
         if (this.manager != null) {
            this.manager.registerAppearance(competition, position, colocacao);
         }

         // Prize money goes only to active clubs and only for league or cup types 1 and 3.
         if (this.isAtivo()) {
            if (competition.getType() == 1 || competition.getType() == 3) {
               this.applyVenueBonus(competition, position);
            }
         }

         // Only first place is logged as a title in history.
         if (position == 1) {
            this.recordTitle(competition);
         }
      }
   }

   public void setEstadio(TeamBudget stadium) {
      this.stadium = stadium;
   }

   public void addPendencia(Player2 jogador) {
      this.pendencias.add(jogador);
   }

   /**
    * Adds one result to the TeamStats for the given group, from this team's point of view.
    */
   public void registerMatchResult(Match match, Division group) {
      if (match.getCompetition().getType() >= 0) {
         ;
      }

      int golspro;
      int golscontra;
      // Goals are swapped when the team played away; a team on neither side records 0-0 and takes
      // the draw branch.
      if (match.getHomeTeam() == this) {
         golspro = match.getHomeGoals();
         golscontra = match.getAwayGoals();
      } else if (match.getAwayTeam() == this) {
         golspro = match.getAwayGoals();
         golscontra = match.getHomeGoals();
      } else {
         golspro = 0;
         golscontra = 0;
      }

      // The group entry is created on first use and kept for later results.
      TeamStats confronto = this.findConfronto(group);
      if (confronto == null) {
         confronto = new TeamStats(this, group);
         this.headToHead.add(confronto);
      }

      confronto.addWin();
      confronto.addGoalsFor(golspro);
      confronto.addGoalsAgainst(golscontra);
      int pontos;
      // A win adds 3 points, a draw 1; a loss returns before any points are added.
      if (golspro > golscontra) {
         confronto.addDraw();
         pontos = 3;
      } else if (golspro < golscontra) {
         confronto.addLoss();
         return;
      } else if (golspro == golscontra) {
         pontos = 1;
      } else {
         return;
      }

      confronto.addPoints(pontos);
   }

   public void setUltimaTransferencia(SavedSquad transferencia) {
      this.lastTransfer = transferencia;
   }

   public void createStadium(String nome, int lugares) {
      TeamBudget n = new TeamBudget(nome, lugares, this);
      this.stadium = n;
   }

   /**
    * Decides whether a player can join: the squad cap, strength limits and, with checkLimite,
    * position caps must all pass.
    */
   public boolean canSign(Player jogador, boolean checkLimite) {
      // No signing once the squad has 30 or more players.
      if (this.players.size() >= 30) {
         return false;
      } else {
         // The minimum strength comes from the division table or the reputation table, chosen by
         // usaLimiteDivisao.
         if (this.isUsaLimiteDivisao()) {
            if (jogador.getForca() < DateFormatter.MIN_STRENGTH_BY_DIVISION[this.getDivisao()]) {
               return false;
            }
         } else if (jogador.getForca() < DateFormatter.MIN_STRENGTH_BY_REPUTATION[this.getReputacao()]) {
            return false;
         }

         // The maximum always comes from the reputation table.
         if (jogador.getForca() > DateFormatter.MAX_STRENGTH_BY_REPUTATION[this.getReputacao()]) {
            return false;
         } else {
            if (checkLimite) {
               // Counts skip transfer-listed players, so a listed player does not block a
               // replacement.
               int[] posCount = this.countPositions(false);
               if (jogador.getPosicao() == 0) {
                  // A cap rejects only once the count is already over it: 4 players at position 0
                  // give 4 > 3 and refusal, while 3 still allow a fourth.
                  if (posCount[0] > 3) {
                     return false;
                  }
               }

               if (jogador.getPosicao() == 1) {
                  if (posCount[1] > 5) {
                     return false;
                  }
               }

               if (jogador.getPosicao() == 2) {
                  if (posCount[2] > 5) {
                     return false;
                  }
               }

               if (jogador.getPosicao() == 3) {
                  if (posCount[3] > 10) {
                     return false;
                  }
               }

               if (jogador.getPosicao() == 4) {
                  if (posCount[4] > 5) {
                     return false;
                  }
               }
            }

            return true;
         }
      }
   }

   /**
    * Slot must be 0..3, the size of the strengths array.
    */
   public int getForcaAt(int slot) {
      return this.strengths[slot];
   }

   public void setForca(int forca) {
      this.rating = forca;
   }

   /**
    * Positions must be 0..4, both in the squad and for pos, or the five-cell array is overrun.
    */
   public int countByPosition(int pos) {
      int[] count = new int[]{0, 0, 0, 0, 0};

      for (int i = 0; i < this.players.size(); ++i) {
         ++count[this.players.get(i).getPosicao()];
      }

      return count[pos];
   }

   public void setTitulos(int titulos) {
      this.titlesCount = titulos;
   }

   public void setColocacao(int colocacao) {
      this.position = colocacao;
   }

   public void setIndice(int indice) {
      this.index = indice;
   }

   /**
    * Empties the pending list, then calls Player2.createPlayer once for each of six positions.
    */
   public void initializeSeason() {
      this.clearPendencias();
      // Position 3 appears twice, so six calls cover five positions.
      int[] posicoes = new int[]{0, 1, 2, 3, 3, 4};

      for (int i = 0; i < posicoes.length; ++i) {
         Player2.createPlayer(this, posicoes[i], null, 0, null, false);
      }
   }

   /**
    * Replaces the coach with a new active one, marks the club active and adds both to the user
    * lists in GameContext.GameState.
    */
   public void hireManager(String nome, int nationality) {
      // The old coach is released and detached from the club first.
      if (this.manager != null) {
         Coach old = this.manager;
         old.release();
         old.setClub(null);
      }

      Coach newCoach = new Coach(nome);
      newCoach.setNacionalidade(nationality);
      newCoach.setAtivo(true);
      this.manager = newCoach;
      this.manager.setClub(this);
      // The new coach takes the club's current stored reputation.
      this.manager.setReputacao(this.reputation);
      this.setAtivo(true);
      this.resetPlayerFlags();
      new components.MatchEvent(this.manager, 0, 73, this.getNome(), "");
      GameContext.GameState.registerCoach(newCoach);
      // Entries are appended without checking, so hiring twice for one club lists it twice.
      GameContext.GameState.getUserCoaches().add(newCoach);
      GameContext.GameState.getUserTeams().add(this);
      this.initializeSeason();
   }

   public void setSlot(int slot) {
      this.slot = slot;
   }

   /**
    * True when any season whose third parameter equals the given country contains this team.
    */
   public boolean hasActiveCompetitorAt(int pais) {
      for (int i = 0; i < GameContext.GameState.getSeasons().size(); ++i) {
         if (GameContext.GameState.getSeasons().get(i).getParams().get(2) == pais && GameContext.GameState.getSeasons().get(i).hasTeam(this)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Matches by group identity; null when the group has no entry yet.
    */
   public TeamStats findConfronto(Division group) {
      for (int i = 0; i < this.headToHead.size(); ++i) {
         if (this.headToHead.get(i).getGroup() == group) {
            return this.headToHead.get(i);
         }
      }

      return null;
   }

   public void setManager(Coach x) {
      this.manager = x;
   }

   public void setCaixa(long caixa) {
      this.caixa = caixa;
   }

   /**
    * Returns the stored record as an array, or eight zeros when there is no entry for the group.
    */
   public int[] getRecordAgainst(Division clubObj) {
      int[] r = new int[]{0, 0, 0, 0, 0, 0, 0, 0};

      for (int i = 0; i < this.headToHead.size(); ++i) {
         if (this.headToHead.get(i).getGroup() == clubObj) {
            return this.headToHead.get(i).toArray();
         }
      }

      return r;
   }

   /**
    * Types above 8 are ignored; tipoBonus must be 0..2.
    */
   public void addPoints(int tipo, int tipoBonus, int quant) {
      if (tipo <= 8) {
         this.detailedPoints[tipo][tipoBonus] += quant;
      }
   }

   /**
    * Resets every entry whose group is the given one.
    */
   public void resetRecord(Division clubObj) {
      for (int i = 0; i < this.headToHead.size(); ++i) {
         if (this.headToHead.get(i).getGroup() == clubObj) {
            this.headToHead.get(i).reset();
         }
      }
   }

   /**
    * Looks up the Country constant named "P" followed by the country number, for example "P29";
    * valueOf throws IllegalArgumentException when no such constant exists.
    */
   public int getCountryCode() {
      int estado = Country.valueOf("P" + Integer.toString(this.pais)).getRegion();
      return estado;
   }

   public int getIndice() {
      return this.index;
   }

   public TeamBudget getEstadio() {
      return this.stadium;
   }

   public void setMelhorJogador(Player bestPlayer) {
      this.bestPlayer = bestPlayer;
   }

   /**
    * Adds one match to this turn's record for its stage and to detailedPoints; matches without a
    * stage are ignored.
    */
   public void registerMatchPoints(Match match) {
      // Goals stay 0-0 when the team played neither side.
      if (match.getStage() != null) {
         int golspro = 0;
         int golscontra = 0;
         if (match.getHomeTeam() == this) {
            golspro = match.getHomeGoals();
            golscontra = match.getAwayGoals();
         } else if (match.getAwayTeam() == this) {
            golspro = match.getAwayGoals();
            golscontra = match.getHomeGoals();
         }

         // The record is found or created for the stage and the current turn.
         TournamentRecord ta = this.getOrCreateAppearance(match.getStage());
         ta.addWin();
         ta.addGoalsFor(golspro);
         // Goals for go to column 1 and goals against to column 2 of the stage type's row.
         this.addPoints(match.getStage().getType(), 1, golspro);
         ta.addGoalsAgainst(golscontra);
         this.addPoints(match.getStage().getType(), 2, golscontra);
         if (this.getManager() != null) {
            ta.addFixture(this.getManager());
         }

         int pontos;
         // A win adds 3 points and a draw 1 to both the record and column 0; a loss returns first.
         if (golspro > golscontra) {
            ta.addDraw();
            pontos = 3;
            ta.addPoints(pontos);
            this.addPoints(match.getStage().getType(), 0, 3);
         } else if (golspro < golscontra) {
            ta.addLoss();
            return;
         } else if (golspro == golscontra) {
            pontos = 1;
            ta.addPoints(pontos);
            this.addPoints(match.getStage().getType(), 0, 1);
         }
      }
   }

   public int getDivisao() {
      return this.divisao;
   }

   public int getEstado() {
      return this.estado;
   }

   public int getNivel() {
      return this.level;
   }

   public String getNome() {
      return this.nome;
   }

   public int getPais() {
      return this.pais;
   }

   /**
    * Clamps to 0..5 and stores the clamped value, so reading it also repairs the field.
    */
   public int getReputacao() {
      if (this.reputation > 5) {
         this.reputation = 5;
      } else if (this.reputation < 0) {
         this.reputation = 0;
      }

      return this.reputation;
   }

   public void setCobradorFalta(Player player) {
      this.setPieceTaker = player;
   }

   public void setCorPrimaria(String cor) {
      this.primaryColor = cor;
   }

   public String getEscudoFile() {
      return this.escudoFile;
   }

   public Boolean isAtivo() {
      return this.ativo;
   }

   public Coach getManager() {
      return this.manager;
   }

   public long getCaixa() {
      return this.caixa;
   }

   public ArrayList<Player> getJogadores() {
      return this.players;
   }

   public Player getMelhorJogador() {
      return this.bestPlayer;
   }

   public Player getCobradorFalta() {
      return this.setPieceTaker;
   }

   public boolean isAtualizado() {
      return this.updated;
   }

   /**
    * True only when the state league for the team's state exists and contains the team.
    */
   public boolean isInActiveLeague() {
      StateLeague state = GameContext.GameState.getStateLeague(this.estado);
      if (state != null && state.containsTeam(this)) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * True when the country number is in PRIORITY_COUNTRIES.
    */
   public boolean isInPriorityCountry() {
      for (int i = 0; i < DateFormatter.PRIORITY_COUNTRIES.length; ++i) {
         if (DateFormatter.PRIORITY_COUNTRIES[i] == this.pais) {
            return true;
         }
      }

      return false;
   }

   public int[] getForcas() {
      return this.strengths;
   }

   /**
    * Maps prestige to a level: above 100000 gives 5, above 10000 gives 4, above 1000 gives 3,
    * above 100 gives 2 and above 10 gives 1.
    */
   public void updateReputation() {
      int reput = 0;
      if (this.prestigePoints > 100000) {
         reput = 5;
      } else if (this.prestigePoints > 10000) {
         reput = 4;
      } else if (this.prestigePoints > 1000) {
         reput = 3;
      } else if (this.prestigePoints > 100) {
         reput = 2;
      } else if (this.prestigePoints > 10) {
         reput = 1;
      }

      // Reputation only rises here; with 1500 prestige the level is 3, but a club already at 4
      // stays at 4.
      if (reput > this.reputation) {
         this.reputation = reput;
      }
   }

   public int getTeamId() {
      return this.teamId;
   }

   public int getForca() {
      return this.rating;
   }

   public ArrayList<TeamStats> getConfrontos() {
      return this.headToHead;
   }

   public Boolean isUsaLimiteDivisao() {
      return this.usaLimiteDivisao;
   }

   /**
    * For each position with more non-listed players than its cap, may flag one player as ready and
    * sometimes suspended.
    */
   public void applyTrainingEffects() {
      int[] posicoesTit = new int[]{2, 3, 3, 5, 4};
      int[] posCount = this.countPositions(false);
      this.resetPlayerFlags();
      // Shuffles the squad list in place, so the flagged player is random and the squad order
      // changes for later callers.
      Collections.shuffle(this.players);

      for (int x = 0; x <= 4; ++x) {
         if (posCount[x] > posicoesTit[x]) {
            // nextInt(100) > 50 holds for 51..99, a 49 in 100 chance per over-staffed position.
            if (new Random().nextInt(100) > 50) {
               for (int i = 0; i < this.players.size(); ++i) {
                  if (this.players.get(i).getPosicao() == x && this.players.get(i).getStatus() == 0 && !this.players.get(i).isStar() && !this.players.get(i).isTopWorld() && !this.players.get(i).getWantsTransfer()) {
                     this.players.get(i).saveValue();
                     this.players.get(i).setReady(true);
                     // Only weak players, forca below 42, can be suspended, with a 29 in 100
                     // chance (71..99).
                     if (new Random().nextInt(100) > 70 && this.players.get(i).getForca() < 42) {
                        this.players.get(i).setSuspended(true);
                     }
                     break;
                  }
               }
            }
         }
      }
   }

   /**
    * Counts contract offers made by this club whose player currently has a club.
    */
   public int countActiveLoans() {
      int total = 0;

      for (int i = 0; i < GameContext.GameState.getContractOffers().size(); ++i) {
         if (GameContext.GameState.getContractOffers().get(i).getPlayer().getClub() != null && GameContext.GameState.getContractOffers().get(i).getClub() == this) {
            ++total;
         }
      }

      return total;
   }

   /**
    * Counts players with the suspended flag who are not transfer-listed; applyTrainingEffects sets
    * that flag and resetPlayerFlags clears it.
    */
   public int countAvailablePlayers() {
      int total = 0;

      for (int i = 0; i < this.players.size(); ++i) {
         if (!this.players.get(i).getWantsTransfer() && this.players.get(i).getSuspended()) {
            ++total;
         }
      }

      return total;
   }

   /**
    * Clears the ready and suspended flags on every squad player.
    */
   public void resetPlayerFlags() {
      for (int i = 0; i < this.players.size(); ++i) {
         this.players.get(i).setReady(false);
         this.players.get(i).setSuspended(false);
      }
   }

   public int[] countPlayersByPosition() {
      int[] r = new int[]{0, 0, 0, 0, 0};

      for (int i = 0; i < this.players.size(); ++i) {
         ++r[this.players.get(i).getPosicao()];
      }

      return r;
   }

   /**
    * For each position 0..4 under its minimum, calls arrangePlayerTrade once, however large the
    * shortfall.
    */
   public void fillMissingPositions() {
      int[] posCount = this.countPositions(false);
      int[] posMin = new int[]{2, 3, 3, 5, 3, 2};

      for (int x = 0; x <= 4; ++x) {
         if (posCount[x] < posMin[x]) {
            // The spec is {position, minimum strength}, using the same table choice as canSign;
            // for example two players at position 1 (minimum 3) cause one call.
            int[] specs = new int[]{x, this.isUsaLimiteDivisao() ? DateFormatter.MIN_STRENGTH_BY_DIVISION[this.getDivisao()] : DateFormatter.MIN_STRENGTH_BY_REPUTATION[this.getReputacao()]};
            TransferMarket.arrangePlayerTrade(this, specs);
         }
      }
   }

   public int getPlayerCount() {
      return this.players.size();
   }

   public int getPendenciaCount() {
      return this.pendencias.size();
   }

   public void addPlayer(Player p) {
      this.players.add(p);
   }

   public void setCorSecundaria(String cor) {
      this.secondaryColor = cor;
   }

   /**
    * Creates youth players while the pending list holds fewer than ten.
    */
   public void generateYouthPlayers() {
      if (this.getPendencias().size() < 10) {
         // Draws 2..4, plus one for level 20 or more.
         int quant = (new Random()).nextInt(3) + 2;
         if (this.getNivel() >= 20) {
            ++quant;
         }

         // If the total would reach ten, quant becomes 10 - size - 2: size 7 with 3 drawn gives 1,
         // and size 8 gives 0, so nothing is made.
         if (this.getPendencias().size() + quant >= 10) {
            quant = 10 - this.getPendencias().size() - 2;
         }

         if (quant > 0) {
            // The loop runs quant + 1 times, so size 5 with 4 drawn makes five calls.
            for (int x = 0; x <= quant; ++x) {
               Player2.createPlayer(this, -1, null, 0, null, true);
            }
         }
      }
   }

   public int getColocacao() {
      return this.position;
   }

   public ArrayList<MatchEvent> getHistory() {
      return this.history;
   }

   /**
    * Starts a fresh ClubFinance and then resets the budget, so the division income is logged into
    * the new object.
    */
   public void resetFinances() {
      this.finances = new ClubFinance();
      this.resetBudget();
   }

   public int getBaseColorIndex() {
      return this.baseColorIndex;
   }

   /**
    * Calls saveFixtureIds on every record; finalizeAppearances runs the matching restoreFixtures
    * pass.
    */
   public void processAppearances() {
      for (int x = 0; x < this.appearances.size(); ++x) {
         this.appearances.get(x).saveFixtureIds();
      }
   }

   /**
    * Calls restoreFixtures on every record.
    */
   public void finalizeAppearances() {
      for (int i = 0; i < this.appearances.size(); ++i) {
      }

      for (int x = 0; x < this.appearances.size(); ++x) {
         this.appearances.get(x).restoreFixtures();
      }
   }

   public int getSlot() {
      return this.slot;
   }

   public ArrayList<Player2> getPendencias() {
      return this.pendencias;
   }

   /**
    * Sorts this.players in place by ratingComparator and takes the first, without checking which
    * club owns them.
    */
   public void chooseCaptainSimple() {
      ArrayList<Player> players = this.players;
      if (players.size() > 0) {
         Collections.sort(players, ratingComparator);
         this.bestPlayer = players.get(0);
      }
   }

   /**
    * Sorts this.players in place by strength then energy and takes a taker in three tiers.
    */
   public void chooseSetPieceTakerFromSquad() {
      ArrayList<Player> players = this.players;
      if (players.size() > 0) {
         Collections.sort(players, RankingComparators.playersByStrengthThenEnergy);
         Player best = null;

         int j;
         for (j = 0; j < players.size(); ++j) {
            // First tier: status 1 and getCr1() of 9.
            if ((players.get(j)).getStatus() == 1 && (players.get(j)).getCr1() == 9) {
               best = players.get(j);
               break;
            }
         }

         // Second tier: status 1 and position other than 0.
         if (best == null) {
            for (j = 0; j < players.size(); ++j) {
               if ((players.get(j)).getStatus() == 1 && (players.get(j)).getPosicao() != 0) {
                  best = players.get(j);
                  break;
               }
            }
         }

         // Third tier: any player whose position is not 0; if none exists the old taker stays.
         if (best == null) {
            for (j = 0; j < players.size(); ++j) {
               if ((players.get(j)).getPosicao() != 0) {
                  best = players.get(j);
                  break;
               }
            }
         }

         if (best != null) {
            this.setPieceTaker = best;
         }
      }
   }

   public String getCorPrimaria() {
      return this.primaryColor;
   }

   public String getCorSecundaria() {
      return this.secondaryColor;
   }

   public ArrayList<Team> getRivais() {
      return this.rivals;
   }

   /**
    * Finds a new coach for the club; the current manager must not be null because it is released
    * at once.
    */
   public Coach findReplacementManager() {
      Coach quem = null;

      quem = this.getManager();
      // isAtivo is read on the manager after this release, so the checks below see whatever state
      // release leaves.
      quem.release();
      // Searches in modes 0, then 1, then 2 only for reputation 3 or lower, then -1 and a free
      // coach only while the manager is active.
      quem = GameContext.GameState.findAvailableCoach(this, 0);
      if (quem == null) {
         quem = GameContext.GameState.findAvailableCoach(this, 1);
      }

      // Mode 2 is tried only for clubs with reputation 3 or lower.
      if (quem == null) {
         if (this.reputation <= 3) {
            quem = GameContext.GameState.findAvailableCoach(this, 2);
         }
      }

      // Mode -1 and the free coach are tried only while the current manager is active.
      if (quem == null) {
         if (this.getManager().isAtivo()) {
            quem = GameContext.GameState.findAvailableCoach(this, -1);
         }
      }

      if (quem == null) {
         if (this.getManager().isAtivo()) {
            quem = GameContext.GameState.getFreeCoach();
         }
      }

      // With no candidate and an inactive manager, the coach of the first team found for that
      // manager is taken and the two are swapped.
      if (quem == null && !this.getManager().isAtivo()) {
         ArrayList<Team> vagos = GameContext.GameState.findTeamsFor(this.getManager(), false);
         Coach quemSaiu = null;
         if (vagos.size() > 0) {
            quem = vagos.get(0).getManager();
            quemSaiu = this.getManager();
         }

         if (quem != null) {
            if (quemSaiu != null && quem != quemSaiu) {
               GameContext.GameState.swapCoaches(quem, quemSaiu);
            }

            return quem;
         }
      } else if (quem != null) {
         if (quem != this.getManager()) {
            GameContext.GameState.replaceCoach(this, this.getManager(), quem);
         }
      }

      return quem;
   }

   /**
    * Searches the leagues of the country's national cup for this team by identity; null when there
    * is no cup or no league holds it.
    */
   public Division findDivisionGroup() {
      NationalCup cup = GameContext.GameState.getNationalCup(this.pais);
      if (cup != null) {
         for (int i = 0; i < cup.getLeagues().size(); ++i) {
            for (int x = 0; x < cup.getLeagues().get(i).getTeams().size(); ++x) {
               if (cup.getLeagues().get(i).getTeams().get(x) == this) {
                  return cup.getLeagues().get(i);
               }
            }
         }
      }

      return null;
   }

   /**
    * Adds the state championship bonus straight to caixa and then books the division income
    * through addMoney.
    */
   public void applyYearlyBonus() {
      if (this.pais != 29) {
         if (GameContext.GameState.isJogaEstadual()) {
            // Country 29 is excluded; the bonus is 3.2 times the wage bill, so a bill of 10000
            // adds 32000, and it is not logged in finances.
            this.caixa = (long)(this.caixa + this.calculateSquadValue() * 3.2D);
         }
      }

      // Income is paid only for divisions 0 to 4.
      if (this.divisao >= 0 & this.divisao <= 4) {
         this.addMoney(DateFormatter.DIVISION_INCOME[this.divisao][0], 6);
      }
   }

   /**
    * Sets caixa to the division's budget plus the same state championship bonus; divisao must
    * index the budget table.
    */
   public void resetBudget() {
      this.caixa = (long)DateFormatter.DIVISION_BUDGETS[this.divisao][0];
      if (this.pais != 29) {
         if (GameContext.GameState.isJogaEstadual()) {
            this.caixa = (long)(this.caixa + this.calculateSquadValue() * 3.2D);
         }
      }

      // The division income is logged in finances but not added to caixa here, and finances must
      // not be null.
      this.finances.addIncome(DateFormatter.DIVISION_INCOME[this.divisao][0], 6);
   }

   public void closeFinances() {
      if (this.finances != null) {
         this.finances.reset();
      }
   }

   /**
    * Pays the whole wage bill as category 7 (salaries).
    */
   public void payWages() {
      int quanto = 0;
      // The bill includes pending players' salaries; payMoney lowers caixa and logs the expense
      // only for active clubs.
      quanto = this.calculateSquadValue();
      this.payMoney(quanto, 7);
   }

   /**
    * Sums the salaries of squad players and pending players as an int.
    */
   public int calculateSquadValue() {
      int total = 0;
      int iterator = 0;

      for (int i = 0; i < this.players.size(); ++i) {
         total += this.players.get(i).getSalario();
      }

      for (iterator = 0; iterator < this.pendencias.size(); ++iterator) {
         total += this.pendencias.get(iterator).getSalario();
      }

      return total;
   }

   public ClubFinance getFinances() {
      return this.finances;
   }

   /**
    * Builds the badge path under the working directory's teams/escudos folder; a null escudoFile
    * yields a file named null.png.
    */
   public String getEscudoPath() {
      File badgeFile = new File(System.getProperty("user.dir") + "/teams/escudos/" + this.escudoFile + ".png");
      // Returns an empty string when the file does not exist or is a directory.
      return badgeFile.exists() && !badgeFile.isDirectory() ? badgeFile.toString() : "";
   }

   public ArrayList<SavedSquad> getTransfers() {
      return this.transfers;
   }

   public int getTitulos() {
      return this.titlesCount;
   }

   public SavedSquad getUltimaTransferencia() {
      return this.lastTransfer;
   }

   /** An active club whose coach is no longer the user's. */
   public boolean isBlocked() {
      // hireManager activates its new coach, so a club right after hiring is not blocked.
      return this.manager == null || !this.manager.isAtivo();
   }

   /**
    * Keeps the given list itself as starters, so later changes to it show here.
    */
   public void setLineup(ArrayList<Player> lineup) {
      this.starters = lineup;
   }

   /** Marks the squad's starters for the match about to start. */
   public void initLineup(ArrayList<Player> lineup) {
      // Uses contains, so each player is compared against the whole lineup list.
      for (int i = 0; i < this.players.size(); ++i) {
         this.players.get(i).setTitular(lineup.contains(this.players.get(i)));
      }
   }

   public ArrayList<Player> getStarters() {
      return this.starters;
   }

   public ArrayList<Player> getBench() {
      return this.bench;
   }

   public int[] getCategoryPoints() {
      return this.categoryPoints;
   }

   /**
    * Index 0 is left out; cells {0, 12, 5, 0, 0, 0, 0, 0, 3} sum to 20.
    */
   public int sumCategoryPoints() {
      int total = 0;

      for (int i = 1; i <= 8; ++i) {
         total += this.categoryPoints[i];
      }

      return total;
   }

   public int[][] getDetailedPoints() {
      return this.detailedPoints;
   }

   /**
    * Returns the totals of points, goals for and goals against over types 1 to 8.
    */
   public int[] sumDetailedPoints() {
      int[] r = new int[]{0, 0, 0};

      for (int i = 1; i <= 8; ++i) {
         r[0] += this.detailedPoints[i][0];
         r[1] += this.detailedPoints[i][1];
         r[2] += this.detailedPoints[i][2];
      }

      return r;
   }

   public ArrayList<TournamentRecord> getAppearances() {
      return this.appearances;
   }

   public void clearPendencias() {
      this.getPendencias().clear();
   }

   public void setAtivo(Boolean ativo) {
      this.ativo = ativo;
   }

   public void setForcas(int[] forcas) {
      this.strengths = forcas;
   }

   public void setUsaLimiteDivisao(Boolean usaLimiteDivisao) {
      this.usaLimiteDivisao = usaLimiteDivisao;
   }

   public void setForcaAt(int slot, int forca) {
      this.strengths[slot] = forca;
   }

   /**
    * Looks for a record whose getTeam() is this competition and whose getTeamId() equals the
    * current turn.
    */
   public TournamentRecord getOrCreateAppearance(Stage competition) {
      for (int i = 0; i < this.appearances.size(); ++i) {
         if (this.appearances.get(i).getTeam() == competition && this.appearances.get(i).getTeamId() == GameContext.GameState.getTurn()) {
            return this.appearances.get(i);
         }
      }

      // A new record is added when none matches, so each turn gets its own record per competition.
      TournamentRecord r = new TournamentRecord(competition, this);
      this.appearances.add(r);
      return r;
   }

   /**
    * caixa always changes; the income is logged only when finances exist and the club is active.
    */
   public void addMoney(int quant, int tipo) {
      this.caixa += (long)quant;
      if (this.finances != null && this.isAtivo()) {
         this.finances.addIncome(quant, tipo);
      }
   }

   /**
    * caixa always changes, even below zero; the expense is logged only when finances exist and the
    * club is active.
    */
   public void payMoney(int quant, int tipo) {
      this.caixa -= (long)quant;
      if (this.finances != null && this.isAtivo()) {
         this.finances.addExpense(quant, tipo);
      }
   }

   /**
    * Returns {position, zone, 0}, or {0, 0, -1} when stage is not a type 1 or 3 Division or the
    * team is not placed. Zones: 1 leader, 2 top places (4 in type 1, 2 in type 3), 5 relegated, 4
    * just above relegation, 3 otherwise.
    */
   public int[] computeStandingInfo(Stage stage) {
      int dangerBand = 0;
      int pos = -1;
      int zone = 3;
      int teamCount = 0;
      int relegatedCount = 0;
      int topPlaces = 0;
      int[] r = new int[]{0, 0, 0};
      if (stage != null) {
         if (stage instanceof Division) {
            if (stage.getType() == 1 || stage.getType() == 3) {
               pos = ((Division)stage).getPosition(this);
               teamCount = ((Division)stage).getTeams().size();
               relegatedCount = ((Division)stage).getnRebaixados();
               topPlaces = stage.getType() == 3 ? 2 : 4;
            }
         }
      }

      if (pos == -1) {
         r[2] = -1;
         return r;
      } else {
         // Example with 20 teams and 4 relegated: the danger band is 4, place 17 is relegated (17
         // > 16), place 14 is near the drop (14 > 12) and place 10 is zone 3.
         dangerBand = teamCount < 20 ? 2 : 4;
         // Leader is checked first, so first place is zone 1 even if the relegation count would
         // cover it.
         if (pos == 1) {
            zone = pos;
         } else if (pos > teamCount - relegatedCount) {
            zone = 5;
         } else if (pos <= topPlaces) {
            zone = 2;
         } else if (pos > teamCount - (relegatedCount + dangerBand)) {
            zone = 4;
         }

         r[0] = pos;
         r[1] = zone;
         return r;
      }
   }

   public void setDivisao(int divisao) {
      this.divisao = divisao;
   }

   public void setNivel(int nivel) {
      // Levels outside 1..25 become 10.
      this.level = nivel >= 1 && nivel <= 25 ? nivel : 10;
   }

   public void setPais(int pais) {
      this.pais = pais;
   }

   public void setReputacao(int reputacao) {
      // Only the top is capped here; negative values stay until getReputacao clamps them.
      this.reputation = reputacao > 5 ? 5 : reputacao;
   }

   @Override
   public String toString() {
      return this.getNome();
   }

   /**
    * contains uses equals, which Team does not override, so a rival matches only the same object.
    */
   public boolean isRival(Team team) {
      if (this.rivals.contains(team)) {
         return true;
      }

      return false;
   }


}
