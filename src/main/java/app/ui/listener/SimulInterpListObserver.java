/*
 * Passes each emitted list to the activity's adapter through submitList; the value must be a List.
 */
package app.ui.listener;

import androidx.lifecycle.Observer;

import com.selviro.ai.ui.SimulInterpListActivity;

import java.util.List;

public final class SimulInterpListObserver implements Observer
{
    public final SimulInterpListActivity activity;

    public SimulInterpListObserver(SimulInterpListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj)
    {
        List list = (List) obj;
        activity.adapter.submitList(list);
    }
}
