/*
 * Sets how many places a club offers in each of four sectors and turns them, at each home match,
 * into attendance and ticket income. The constructor splits a total capacity into the four
 * allocations and takes price limits from Labels.prices; limitsFor makes the same price-row choice
 * for any team. distributeRevenue is reached through applyBudget on the match's own budget. It
 * builds demand per sector from the home team's reputation, competition type, stage, opposing
 * reputation, manager rating and a random term. It then caps demand by the allocations, multiplies
 * by the ticket prices, and stores attendance and income on the Match.
 */
package app.league;

import app.dialogs.KnockoutStage;

import java.io.Serializable;
import java.util.Random;

public class TeamBudget implements Serializable {
   private static final long serialVersionUID = 1;
   private String teamName;
   /**
    * One entry per sector; distributeRevenue caps that sector's attendance at this value.
    */
   private int[] allocations = new int[]{0, 0, 0, 0};
   private int[] limits = new int[]{20, 35, 55, 80};
   private boolean active = true;

   public TeamBudget() {
   }

   public TeamBudget(String teamName, int total, Team team) {
      this.teamName = teamName;
      this.computeAllocations(total);
      if(team != null) {
         int division = 3;
         if(team.getDivisao() >= 0 && team.getDivisao() <= 4) {
            division = team.getDivisao();
         }

         this.limits = Labels.prices[1][division];
      }

   }

   /**
    * Totals outside 1000 to 120000 fall back to 10000, which splits into 1500, 7510, 900 and 90,
    * with sector 1 taking the remainder. Caps are applied after the split and the excess is not
    * moved elsewhere: 120000 ends as 18000, 80000, 9000 and 700, a total of 107700.
    */
   private void computeAllocations(int total) {
      if(total < 1000 || total > 120000) {
         total = 10000;
      }

      int[] caps = new int[]{18000, 80000, 9000, 700};
      double[] shares = new double[]{0.15D, 0.75D, 0.09D, 0.009D};
      this.allocations[0] = (int)Math.round(shares[0] * (double)total);
      this.allocations[2] = (int)Math.round(shares[2] * (double)total);
      this.allocations[3] = (int)Math.round(shares[3] * (double)total);
      this.allocations[1] = total - (this.allocations[0] + this.allocations[2] + this.allocations[3]);
      if(this.allocations[0] > caps[0]) {
         this.allocations[0] = caps[0];
      }

      if(this.allocations[1] > caps[1]) {
         this.allocations[1] = caps[1];
      }

      if(this.allocations[2] > caps[2]) {
         this.allocations[2] = caps[2];
      }

      if(this.allocations[3] > caps[3]) {
         this.allocations[3] = caps[3];
      }

   }

   /**
    * Chooses a row of Labels.prices by competition type: types 1, 5 and 7 use the division, types
    * 2 and 3 use reputation, and types 4, 6 and 8 use the country code reduced to at most 1. Any
    * other type keeps the default of 10, 25, 35 and 50.
    */
   public static int[] limitsFor(int competitionType, Team team) {
      int[] result = new int[]{10, 25, 35, 50};
      int countryCode = team.getCountryCode();
      int division = team.getDivisao();
      int reputation = team.getReputacao();
      if(countryCode > 1) {
         countryCode = 1;
      }

      if(competitionType == 1) {
         result = Labels.prices[competitionType][division];
      } else if(competitionType != 2 && competitionType != 3) {
         if(competitionType != 4 && competitionType != 6 && competitionType != 8) {
            if(competitionType == 5 || competitionType == 7) {
               result = Labels.prices[1][division];
            }
         } else {
            result = Labels.prices[competitionType][countryCode];
         }
      } else {
         result = Labels.prices[competitionType][reputation];
      }

      return result;
   }

   public static void applyBudget(Match match) {
      match.getBudget().distributeRevenue(match);
   }

   /**
    * The array is kept, not copied, so when distributeRevenue sets negative entries to zero, the
    * caller's array changes too.
    */
   public void setAllocations(int[] allocations) {
      this.allocations = allocations;
   }

   public void distributeRevenue(Match match) {
      // Before any use, negative allocations become 0, and a missing or wrong-length array is
      // replaced by 1000, 30000, 1000 and 1000.
      if(this.allocations != null && this.allocations.length == 4) {
         for(int i = 0; i < this.allocations.length; ++i) {
            if(this.allocations[i] < 0) {
               this.allocations[i] = 0;
            }
         }
      } else {
         this.allocations = new int[]{1000, 30000, 1000, 1000};
      }

      int competitionType = match.getCompetition().getType();
      int[] attendance = new int[4];
      int[] allocationsCopy = new int[attendance.length];

      for(int i = 0; i < allocationsCopy.length; ++i) {
         allocationsCopy[i] = this.allocations[i];
      }

      int[][] baseByReputation = new int[][]{{200, 500, 50, 0}, {1000, 5000, 1200, 20}, {2000, 10000, 1500, 50}, {4000, 20000, 2500, 300}, {4500, 30000, 3500, 400}, {5000, 40000, 5500, 500}};
      int division = match.getHomeTeam().getDivisao();
      int reputation = 3;
      // A reputation outside 0 to 5 falls back to 3.
      if(match.getHomeTeam().getReputacao() >= 0 && match.getHomeTeam().getReputacao() <= 5) {
         reputation = match.getHomeTeam().getReputacao();
      }

      int i;
      for(i = 0; i < attendance.length; ++i) {
         attendance[i] = baseByReputation[reputation][i];
      }

      // Competition type 3 keeps 70% of the base demand and type 0 keeps 40%.
      if(competitionType == 3) {
         for(i = 0; i < attendance.length; ++i) {
            attendance[i] = (int)Math.round((double)attendance[i] * 0.70D);
         }
      }

      if(competitionType == 0) {
         for(i = 0; i < attendance.length; ++i) {
            attendance[i] = (int)Math.round((double)attendance[i] * 0.4D);
         }
      }

      // The offered places also raise demand by 30% of each allocation, plus 15% in a knockout
      // stage, plus 30% for type 4 or 15% for types 6 and 8. In a type 4 knockout match, an
      // allocation of 30000 times 0.75 adds 22500.
      double factor = 0.3D;
      if(match.getStage() instanceof KnockoutStage) {
         factor += 0.15D;
      }

      if(competitionType == 4) {
         factor += 0.3D;
      } else if(competitionType == 6 || competitionType == 8) {
         factor += 0.15D;
      }

      for(i = 0; i < attendance.length; ++i) {
         attendance[i] += (int)Math.round((double)this.allocations[i] * factor);
      }

      // a stronger visiting team draws more people, a weaker one fewer
      int reputationGap = match.getAwayTeam().getReputacao() - match.getHomeTeam().getReputacao();
      int gapSize = Math.abs(reputationGap);
      double[] gapFactors = new double[]{0.0D, 0.05D, 0.1D, 0.15D, 0.2D, 0.25D};
      // Each step of reputation difference moves demand by 5%; an away team at 4 against a home
      // team at 2 raises every sector by 10%.
      factor = gapFactors[gapSize] + 0.0D;
      if(reputationGap > 0) {
         for(i = 0; i < attendance.length; ++i) {
            attendance[i] += (int)Math.round((double)attendance[i] * factor);
         }
      } else if(reputationGap < 0) {
         for(i = 0; i < attendance.length; ++i) {
            attendance[i] -= (int)Math.round((double)attendance[i] * factor);
         }
      }

      // Satisfaction is read as a percentage. With no coach 80 is used, so 1000 becomes 800.
      int supportPercent = 80;
      if(match.getHomeTeam().getManager() != null) {
         supportPercent = match.getHomeTeam().getManager().getCtRating();
      }

      factor = (double)supportPercent / 100.0D;

      for(i = 0; i < attendance.length; ++i) {
         attendance[i] = (int)Math.round((double)attendance[i] * factor);
      }

      int[][] randomByDivision = new int[][]{{10, 20, 5, 0}, {100, 500, 200, 10}, {300, 1000, 400, 20}, {400, 1200, 500, 30}, {500, 1500, 1000, 50}, {500, 1500, 1000, 50}};
      // Division is range-checked only here; rows 0 to 4 are used, and out-of-range values fall
      // back to 3.
      if(division < 0 || division > 4) {
         division = 3;
      }

      for(i = 0; i < attendance.length; ++i) {
         int bound = randomByDivision[division][i];
         if(bound > 0) {
            // Adds between 0 and the bound minus one. A bound of 0 is skipped, because nextInt
            // needs a positive bound.
            attendance[i] += (new Random()).nextInt(bound);
         }
      }

      if(this.limits == null || this.limits.length != 4) {
         int[] defaultLimits = new int[]{20, 35, 55, 80};
      }

      int[] ticketPrices = new int[]{10, 25, 35, 50};
      int countryCode = match.getHomeTeam().getCountryCode();
      int priceDivision = match.getHomeTeam().getDivisao();
      int priceReputation = match.getHomeTeam().getReputacao();
      if(countryCode > 1) {
         countryCode = 1;
      }

      if(priceDivision < 0 || priceDivision > 4) {
         priceDivision = 3;
      }

      if(priceReputation < 0 || priceReputation > 5) {
         priceReputation = 0;
      }

      // Makes the same row choice as limitsFor, but with division and reputation forced into range
      // first.
      if(competitionType == 1) {
         ticketPrices = Labels.prices[competitionType][priceDivision];
      } else if(competitionType != 2 && competitionType != 3) {
         if(competitionType != 4 && competitionType != 6 && competitionType != 8) {
            if(competitionType == 5 || competitionType == 7) {
               ticketPrices = Labels.prices[1][priceDivision];
            }
         } else {
            ticketPrices = Labels.prices[competitionType][countryCode];
         }
      } else {
         ticketPrices = Labels.prices[competitionType][priceReputation];
      }

      int income = 0;

      // Demand is clamped to between 0 and the allocation before pricing. Example for sector 1,
      // home reputation 2, type 1, equal reputations and a 30000 allocation: the base of 10000
      // plus 9000 gives 19000, times 0.8 gives 15200, plus up to 999 random for division 2, which
      // stays under the 30000 cap.
      for(i = 0; i < attendance.length; ++i) {
         if(attendance[i] < 0) {
            attendance[i] = 0;
         }

         if(attendance[i] > this.allocations[i]) {
            attendance[i] = this.allocations[i];
         }

         income += attendance[i] * ticketPrices[i];
      }

      // Stores the clamped per-sector attendance and the summed income on the match.
      match.setAttendance(attendance);
      match.setTicketIncome(income);
   }

   public void setLimits(int[] limits) {
      this.limits = limits;
   }

   /**
    * An index past the end is ignored.
    */
   public void addAllocation(int index, int amount) {
      if(index < this.allocations.length) {
         this.allocations[index] += amount;
      }

   }

   public String getTeamName() {
      return this.teamName;
   }

   public int[] getAllocations() {
      return this.allocations;
   }

   public int[] getLimits() {
      return this.limits;
   }

   public boolean isActive() {
      return this.active;
   }

   /**
    * Assumes exactly four entries, as the constructor and distributeRevenue keep them.
    */
   public int getTotalAllocation() {
      return this.allocations[0] + this.allocations[1] + this.allocations[2] + this.allocations[3];
   }

   public void setTeamName(String teamName) {
      this.teamName = teamName;
   }

   public void setActive(boolean active) {
      this.active = active;
   }
}
