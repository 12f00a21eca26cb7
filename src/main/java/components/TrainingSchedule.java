package components;

import app.league.TeamBudget;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Serializable schedule holding a TeamBudget plan, a date and four pending session counts;
 * flushSessions passes the pending counts to the plan.
 */
public class TrainingSchedule implements Serializable
{
    private static final long serialVersionUID = 1L;
    private TeamBudget trainingPlan = null;
    private Calendar scheduledDate = null;
    private int[] pendingSessions = {0, 0, 0, 0};

    public void setTrainingPlan(TeamBudget entrenador)
    {
        this.trainingPlan = entrenador;
    }

    public void setScheduledDate(Calendar calendar)
    {
        this.scheduledDate = calendar;
    }

    public TeamBudget getTrainingPlan()
    {
        return this.trainingPlan;
    }

    public void setPendingSessions(int[] sessions)
    {
        this.pendingSessions = sessions;
    }

    public Calendar getScheduledDate()
    {
        return this.scheduledDate;
    }

    public void flushSessions()
    {
        for (int i = 0; i < this.pendingSessions.length; i++) {
            if (this.pendingSessions[i] > 0) {
                // Each positive count goes with its index and is then zeroed, so a second flush
                // adds nothing; {0, 3, 0, 1} makes two calls, (1, 3) and (3, 1). The plan must be
                // set first, or a positive count throws NullPointerException here.
                this.trainingPlan.addAllocation(i, this.pendingSessions[i]);
                this.pendingSessions[i] = 0;
            }
        }
    }
}
