package com.cyvevel.zoulele.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyvevel.zoulele.HomeActivity;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    @Test
    public void firstStartAsksConsentThenOpensHome() {
        app.launch(null);
        assertTrue(app.texts().contains("同意"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.advance(6000);
        assertEquals(HomeActivity.class, app.current().getClass());
    }
}
