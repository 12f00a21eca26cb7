/*
 * Keeps a club's income and expense totals by category, plus a loan balance with 3% interest, and
 * turns money amounts into short text with k, M and B units. addIncome and addExpense put an
 * amount into one total chosen by a numeric category code. The getTotal methods and getNetBalance
 * sum those totals, and reset zeroes them while keeping the loan balance and interest. borrow and
 * payDebt move 500000 at a time between the loan balance and a Team's money, then recompute
 * interest. formatMoney passes amounts above 99999999999 on to formatScaled.
 */
package app.league;

import java.io.Serializable;

public class ClubFinance implements Serializable {
   private static final long serialVersionUID = 1L;
   private int count;
   private int ticketIncome;
   private int tvIncome;
   private long sponsorIncome;
   private int merchIncome;
   private int salaryExpense;
   private long transferCost;
   private int stadiumExpense;
   private long signingCost;
   private int otherExpense;
   private int bonusExpense;
   private int interestExpense;
   /**
    * Grows by 500000 on each borrow and shrinks by 500000 on each payDebt, so it holds the
    * outstanding loan rather than the team's own money, which is kept on Team.
    */
   private int cash;
   /**
    * updateInterest recomputes this as 3% of cash after every loan change; setInterest can
    * overwrite it directly.
    */
   private int interest;
   /**
    * One suffix per step of 1000 in formatScaled; the suffix index rises by one on each recursion.
    */
   private static String[] suffixes = new String[]{" mil", "M", "B", "T"};

   public static String formatEmpty(int value) {
      return null;
   }

   /**
    * Divides by 1000 on each call, truncating: the last two digits are cut before one decimal is
    * kept. While the result is still 1000 or more, it recurses with the next suffix. For example,
    * 5000000 gives 5000.0, which recurses to 5.0 and prints "5M".
    */
   public static String formatScaled(double value, int suffixIndex) {
      double scaled = (double)((long)value / 100L) / 10.0D;
      boolean whole;
      if(scaled * 10.0D % 10.0D == 0.0D) {
         whole = true;
      } else {
         whole = false;
      }

      if(scaled >= 1000.0D) {
         return formatScaled(scaled, suffixIndex + 1);
      } else {
         boolean large;
         if(scaled > 99.9D) {
            large = true;
         } else {
            large = false;
         }

         // This reduces to: not whole, not above 99.9 and at most 9.99. Only small fractional
         // values such as 1.2 keep their decimal; all others are cut to a whole number, so 123.4
         // prints as 123.
         if(!large && !whole && (whole || scaled <= 9.99D)) {
            return "" + scaled + "" + suffixes[suffixIndex];
         }

         return Integer.valueOf((int)scaled * 10 / 10) + "" + suffixes[suffixIndex];
      }
   }

   /**
    * Builds the text by slicing the decimal digits according to range. For example, 4500 becomes
    * "4 k", 0 prints "0 k", and values from 1 to 999 print unchanged.
    */
   public static String formatMoney(long amount) {
      String digits = String.valueOf(amount);
      String[] units = new String[]{"k", "M", "M", "B", "B"};
      if(amount < 0L) {
         return "-" + formatMoney(Math.abs(amount));
      } else if(amount == 0L) {
         return "0 " + units[0];
      } else if(amount <= 999L) {
         return digits;
      } else if(amount <= 9999L) {
         return digits.substring(0, 1) + " " + units[0];
      } else if(amount <= 99999L) {
         return digits.substring(0, 2) + " " + units[0];
      } else if(amount <= 999999L) {
         return digits.substring(0, 3) + " " + units[0];
      }

      // From one million up, the result is a head in one unit plus a three-digit remainder in the
      // next lower unit; 1250000 gives "1M" and "250k".
      String head;
      String tail;
      if(amount <= 1999999L) {
         head = digits.substring(0, 1) + units[1];
         tail = digits.substring(1, 4) + units[0];
      } else if(amount <= 9999999L) {
         head = digits.substring(0, 1) + units[2];
         tail = digits.substring(1, 4) + units[0];
      } else if(amount <= 99999999L) {
         head = digits.substring(0, 2) + units[2];
         tail = digits.substring(2, 5) + units[0];
      } else if(amount <= 999999999L) {
         head = digits.substring(0, 3) + units[2];
         tail = digits.substring(3, 6) + units[0];
      } else if(amount <= 1999999999L) {
         head = digits.substring(0, 1) + units[3];
         tail = digits.substring(1, 4) + units[2];
      } else if(amount <= 9999999999L) {
         head = digits.substring(0, 1) + " " + units[4];
         tail = digits.substring(1, 4) + " " + units[2];
      } else if(amount > 99999999999L) {
         // For 123456789012, the first level is 123456789.0, then 123456.7, then 123.4, which
         // prints as "123B".
         return formatScaled((double)amount, 0);
      } else {
         head = digits.substring(0, 2) + " " + units[4];
         tail = digits.substring(2, 5) + " " + units[2];
      }

      // drop an all-zero remainder and a single leading zero
      if(tail.length() >= 3 && tail.substring(0, 3).equals("000")) {
         tail = "";
      }

      // For 3050000 the tail "050k" loses its zero and the result is "3M 50k"; for 1000000 the
      // tail is cleared and the result is "1M" followed by a space.
      return head + " " + (tail.length() >= 3 && tail.substring(0, 1).equals("0") ? tail.substring(1, tail.length()) : tail);
   }

   /**
    * Uses integer arithmetic: a balance of 1000000 gives 1000000 * 3 / 100 = 30000. A zero or
    * negative balance gives no interest.
    */
   private void updateInterest() {
      byte rate = 3;
      if(this.cash > 0) {
         this.interest = Math.round(this.cash * rate / 100);
      } else {
         this.interest = 0;
      }

   }

   public void setCash(int cash) {
      this.cash = cash;
   }

   public void setInterest(int interest) {
      this.interest = interest;
   }

   /**
    * Only codes 1, 3, 5 and 6 are counted; an amount with any other category is dropped with no
    * effect.
    */
   public void addIncome(int amount, int category) {
      if(category == 1) {
         this.sponsorIncome += (long)amount;
      } else if(category == 3) {
         this.tvIncome += amount;
      } else if(category == 5) {
         this.ticketIncome += amount;
      } else if(category == 6) {
         this.merchIncome += amount;
      }

   }

   public int getOtherExpense() {
      return this.otherExpense;
   }

   public int getBonusExpense() {
      return this.bonusExpense;
   }

   public int getInterestExpense() {
      return this.interestExpense;
   }

   public int getCash() {
      return this.cash;
   }

   public long getSigningCost() {
      return this.signingCost;
   }

   public int getInterest() {
      return this.interest;
   }

   public long getTotalIncome() {
      return (long)(this.ticketIncome + this.tvIncome) + this.sponsorIncome + (long)this.merchIncome;
   }

   /**
    * Clears every income and expense total but keeps cash, interest and count, so the loan carries
    * over the reset.
    */
   public void reset() {
      this.ticketIncome = 0;
      this.sponsorIncome = 0L;
      this.tvIncome = 0;
      this.merchIncome = 0;
      this.salaryExpense = 0;
      this.signingCost = 0L;
      this.stadiumExpense = 0;
      this.otherExpense = 0;
      this.bonusExpense = 0;
      this.interestExpense = 0;
      this.transferCost = 0L;
   }

   public long getTotalExpense() {
      return (long)this.salaryExpense + this.transferCost + this.signingCost + (long)this.stadiumExpense + (long)this.otherExpense + (long)this.bonusExpense + (long)this.interestExpense;
   }

   public long getNetBalance() {
      return this.getTotalIncome() - this.getTotalExpense();
   }

   public int getCount() {
      return this.count;
   }

   public int getTicketIncome() {
      return this.ticketIncome;
   }

   public int getTvIncome() {
      return this.tvIncome;
   }

   public long getSponsorIncome() {
      return this.sponsorIncome;
   }

   public int getMerchIncome() {
      return this.merchIncome;
   }

   public int getSalaryExpense() {
      return this.salaryExpense;
   }

   public long getTransferCost() {
      return this.transferCost;
   }

   public int getStadiumExpense() {
      return this.stadiumExpense;
   }

   /**
    * Unlike addIncome, an unknown category is not dropped; it is added to otherExpense.
    */
   public void addExpense(int amount, int category) {
      if(category == 1) {
         this.transferCost += (long)amount;
      } else if(category == 4) {
         this.stadiumExpense += amount;
      } else if(category == 2) {
         this.signingCost += (long)amount;
      } else if(category == 7) {
         this.salaryExpense += amount;
      } else if(category == 8) {
         this.bonusExpense += amount;
      } else if(category == 3) {
         this.interestExpense += amount;
      } else {
         this.otherExpense += amount;
      }

   }

   /**
    * Repays only when a balance is outstanding and the team holds at least 500000. The same amount
    * then leaves both this balance and the team's money.
    */
   public boolean payDebt(Team team) {
      if(this.cash > 0 && team.getCaixa() >= 500000L) {
         this.cash -= 500000;
         team.payMoney(500000, -1);
         this.updateInterest();
         return true;
      } else {
         return false;
      }
   }

   /**
    * The cap comes from the team's division: division 1 allows 5000000, 2 allows 3000000, 3 allows
    * 2000000, 4 allows 1500000, and any other value allows 1000000. Borrowing continues while the
    * balance is below the cap, so a division 3 team starting from zero stops at exactly 2000000.
    */
   public boolean borrow(Team team) {
      int limit;
      int[] limitsByDivision = new int[]{1000000, 5000000, 3000000, 2000000, 1500000};
      if(team.getDivisao() >= 1 && team.getDivisao() <= 4) {
         limit = limitsByDivision[team.getDivisao()];
      } else {
         limit = limitsByDivision[0];
      }

      if(this.cash < limit) {
         this.cash += 500000;
         team.addMoney(500000, -1);
         this.updateInterest();
         return true;
      } else {
         return false;
      }
   }
}
