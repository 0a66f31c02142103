package pl.sj.mini.main;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.sj.mini.mini.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startScreenShowsCounts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_towary)).getText().toString());
    }
}
