/*
 * Shows the finance breakdown of the team from ActivityMainTeam.getLastTeam(): income and expense
 * lines, their totals, the net balance, squad value and cash, each formatted with
 * ClubFinance.formatMoney. Two click handlers take or repay a loan through the team's finances and
 * then refresh the loan and interest labels.
 */
package com.pelbenor.app;

import app.league.ClubFinance;
import app.league.Team;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ActivityFinancas extends Activity {

    /**
     * Read once when the activity instance is created. If it is null, no figures are filled in and
     * loan changes return early.
     */
    private Team team = ActivityMainTeam.getLastTeam();

    /**
     * An argument of 1 borrows and -1 repays debt; any other value only hides the message and
     * refreshes the labels.
     */
    private void changeLoan(int i) {
        if (team == null) {
            return;
        }
        TextView label = (TextView) findViewById(R.id.infotxt);
        // Hidden first so an earlier limit message disappears; it is shown again only when borrow
        // returns false.
        label.setVisibility(View.GONE);

        if (i == 1) {

            if (!team.getFinances().borrow(team)) {
                label.setText(getString(R.string.finances_barrow_limit));
                label.setVisibility(View.VISIBLE);
            }

        } else if (i == -1) {
            team.getFinances().payDebt(team);
        }

        updateLoanLabels();
    }

    /**
     * Shows getCash as the borrowed value and getInterest as the monthly interest, each after a
     * colon.
     */
    private void updateLoanLabels() {
        TextView dividaView = (TextView) findViewById(R.id.infoemprestimo);
        dividaView.setText(getString(R.string.borrowed_value) + ":" + ClubFinance.formatMoney(team.getFinances().getCash()));

        TextView jurosView = (TextView) findViewById(R.id.infojuros);
        jurosView.setText(getString(R.string.monthly_borrowed) + ":" + ClubFinance.formatMoney(team.getFinances().getInterest()));
    }

    /**
     * Takes a loan.
     */
    public void onClick1(View v) {
        changeLoan(1);
    }




    /**
     * Repays debt.
     */
    public void onClick2(View v) {
        changeLoan(-1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financas);

        // Figures are filled in only when both the team and its finances are present; otherwise
        // the layout's default text stays.
        if (team != null) {
            ClubFinance clubFinance = team.getFinances();
            if (clubFinance != null) {

                TextView view;

                view = (TextView) findViewById(R.id.in_ingressoR);
                view.setText(ClubFinance.formatMoney(clubFinance.getTicketIncome()));

                view = (TextView) findViewById(R.id.in_vendaR);
                view.setText(ClubFinance.formatMoney(clubFinance.getSponsorIncome()));

                view = (TextView) findViewById(R.id.in_premioR);
                view.setText(ClubFinance.formatMoney(clubFinance.getTvIncome()));

                view = (TextView) findViewById(R.id.in_patroR);
                view.setText(ClubFinance.formatMoney(clubFinance.getMerchIncome()));

                view = (TextView) findViewById(R.id.in_totalR);
                view.setText(ClubFinance.formatMoney(clubFinance.getTotalIncome()));

                view = (TextView) findViewById(R.id.out_vendaR);
                view.setText(ClubFinance.formatMoney(clubFinance.getTransferCost()));

                view = (TextView) findViewById(R.id.out_estadioR);
                view.setText(ClubFinance.formatMoney(clubFinance.getStadiumExpense()));

                view = (TextView) findViewById(R.id.out_salarioR);
                view.setText(ClubFinance.formatMoney(clubFinance.getSalaryExpense()));

                view = (TextView) findViewById(R.id.out_jurosoR);
                view.setText(ClubFinance.formatMoney(clubFinance.getInterestExpense()));

                view = (TextView) findViewById(R.id.out_multaR);
                view.setText(ClubFinance.formatMoney(clubFinance.getBonusExpense()));

                view = (TextView) findViewById(R.id.out_miscR);
                view.setText(ClubFinance.formatMoney(clubFinance.getOtherExpense()));

                view = (TextView) findViewById(R.id.out_totalR);
                view.setText(ClubFinance.formatMoney(clubFinance.getTotalExpense()));

                view = (TextView) findViewById(R.id.finsaldoR);
                view.setText(ClubFinance.formatMoney(clubFinance.getNetBalance()));

                TextView totalSalario = (TextView) findViewById(R.id.totalsalario);
                // The salary-total label shows the result of calculateSquadValue.
                totalSalario.setText(getString(R.string.finances_salary_total) + ":" + ClubFinance.formatMoney(team.calculateSquadValue()));

                view = (TextView) findViewById(R.id.totalmoney);
                view.setText(getString(R.string.finances_money) + ":" + ClubFinance.formatMoney(team.getCaixa()));


                // Called last so the loan labels start with the same values changeLoan later
                // refreshes.
                updateLoanLabels();
            }
        }

    }



}
