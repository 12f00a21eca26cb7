/*
 * Routes spinner selections to the activity. Mode 0 passes the chosen position to loadDivisions
 * and mode 1 passes it to loadTeams. Any other mode ignores selections, and losing the selection
 * does nothing.
 */
package components;

import android.view.View;
import android.widget.AdapterView;

import com.pelbenor.app.ActivityEscolhaTimes;

public class TeamSpinnerListener implements
    android.widget.AdapterView.OnItemSelectedListener
{
  ActivityEscolhaTimes activity;
  int mode = 0;

  public TeamSpinnerListener(ActivityEscolhaTimes activity, int mode)
  {
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int pos,
                             long id)
  {
    // On selecting a spinner item
    if (mode == 0)
      activity.loadDivisions(pos);
    else if (mode == 1)
      activity.loadTeams(pos);
  }

  @Override
  public void onNothingSelected(AdapterView<?> arg0)
  {
    // Do Nothing
  }
}
