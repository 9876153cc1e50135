package com.mirelor.common.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatePickerFragmentTest {

    @Test
    public void pickedDateReachesTheListener() {
        // DataMainFragment: new DatePickerFragment(), setOnDateSetListener, updateDate, show
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        DatePickerFragment picker = new DatePickerFragment();
        picker.setOnDateSetListener((view, year, month, day) -> picked.add(year + "-" + month + "-" + day));
        picker.updateDate(2020, 4, 17);
        picker.show(host.getSupportFragmentManager(), "date");
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("2020-4-17"), picked);
    }
}
