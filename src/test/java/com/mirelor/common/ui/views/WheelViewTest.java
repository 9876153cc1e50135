package com.mirelor.common.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void yearWheelHoldsItsWholeRangeAndStaysInsideIt() {
        // SetUserHealthStateUaActivity: new NumericWheelAdapter(1900, this year, "%1$d年")
        NumericWheelAdapter years = new NumericWheelAdapter(1900, 2026, "%1$d年");
        assertEquals(127, years.getItemsCount());
        assertEquals("1900年", years.getItem(0));
        assertEquals("2026年", years.getItem(126));
        assertNull(years.getItem(127));
        assertEquals(1990, years.getCurrentValue(years.getIndex(1990)));
        assertEquals(3, new NumericWheelAdapter(-10, 5).getMaximumLength());

        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(years);
        List<String> changes = new ArrayList<>();
        wheel.addChangingListener((view, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
        wheel.setCurrentItem(126);
        wheel.setCurrentItem(127);
        assertEquals(126, wheel.getCurrentItem());
        wheel.setCyclic(true);
        wheel.setCurrentItem(127);
        assertEquals(0, wheel.getCurrentItem());
        assertEquals(List.of("0>126", "126>0"), changes);
    }
}
