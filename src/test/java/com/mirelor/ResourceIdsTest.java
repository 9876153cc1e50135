package com.mirelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code names resources by the ids of the first commit; the resource table must keep them. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void layoutAndStringsResolveByTheirFirstCommitIds() {
        Context context = RuntimeEnvironment.getApplication();
        // SetUserIdentityActivity: setContentView(2131492937), nextButton = (Button) findViewById(2131298331)
        View root = LayoutInflater.from(context).inflate(2131492937, null);
        assertTrue(root.findViewById(2131298331) instanceof Button);
        // PageJumper: getString(2131824846) for the login dialog, showToast(context, 2131822955, ...)
        assertFalse(context.getString(2131824846).isEmpty());
        assertFalse(context.getString(2131822955).isEmpty());
        // names fixed by the first commit's R$string
        assertEquals(0x7f110000, R.string.AddUseDrugPlan);
        assertEquals(0x7f110157, R.string.ask_doctor_reply_empty_tips);
        assertEquals(context.getString(R.string.ask_doctor_reply_empty_tips), context.getString(0x7f110157));
    }
}
