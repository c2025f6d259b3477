package com.obronex.koolcode2;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.obronex.koolcode2.activity.ControllerMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ControllerScreenTest {

    @Before
    public void setUp() {
        TestApp.resetStatics();
        TestApp.offline();
    }

    @Test
    public void infoTabShowsController() {
        ActivityController<ControllerMainActivity> c = TestApp.openController("AK-CC 550");
        View root = c.get().findViewById(R.id.controller_tab_pager);
        assertEquals("Obronex", ((TextView) root.findViewById(R.id.controller_info_trademark)).getText().toString());
    }
}
