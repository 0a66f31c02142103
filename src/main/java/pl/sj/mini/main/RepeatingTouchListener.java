package pl.sj.mini.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * While a view is held down, applies one step at once and schedules helper to repeat after 1 s.
 */
final class RepeatingTouchListener implements View.OnTouchListener
{
    final InneUstawieniaActivity activity;

    RepeatingTouchListener(InneUstawieniaActivity activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        activity.helper.setView(view);
        // Action 0 is ACTION_DOWN, action 1 is ACTION_UP and action 3 is ACTION_CANCEL; the last two
        // remove the callback.
        if(event.getAction() == 0)
            activity.handler.postDelayed(activity.helper, 1000L);
        else
        if(event.getAction() == 1 || event.getAction() == 3)
            activity.handler.removeCallbacks(activity.helper);
        // Returns false, so the view's own touch handling still runs.
        return false;
    }
}
