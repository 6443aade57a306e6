/*
 * Drives the app from first launch through consent and the home dialog chain until it posts the
 * update check, against a server whose app_update entry the tests edit through reflection. One
 * test sets a release the app offers, taps update, reads the DownloadManager request back, writes
 * the file that request names and broadcasts completion, then checks the install intent it leads
 * to. The other two leave the entry as it is or remove it and expect no update button and exactly
 * one chain-end event. tearDown puts the entry copied at construction back before the driver shuts
 * down.
 */
package com.cyvevel.zoulele.base.dialog;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.event.HomeDialogsHasShownEvent;
import com.cyvevel.zoulele.testing.AppDriver;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppDialogTest {

    private final AppDriver app = new AppDriver();
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Field initializers run in textual order, so app exists here. deepCopy keeps this snapshot
     * apart from the edits the tests make to the live entry.
     */
    private final JsonObject release = serverData().getAsJsonObject("app_update").deepCopy();

    @After
    public void tearDown() {
        // Gson's add replaces any existing member, so this restores an edited entry and re-creates
        // a removed one. It runs before shutdown because serverData reads through app.server.
        serverData().add("app_update", release);
        app.shutdown();
    }

    /** Counts the ends of the home dialog chain. */
    public static class ChainEnds {
        int count;

        @Subscribe
        public void on(HomeDialogsHasShownEvent event) {
            // Only type 0 is counted. The dialog-chain test expects the sequence 1, 0, so 0 is the
            // event that closes the chain.
            if (event.type == 0) {
                count++;
            }
        }
    }

    @Test
    public void newerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
        // Edits the live entry, not the snapshot, so the check the app posts is answered with this
        // release.
        serverData().getAsJsonObject("app_update").addProperty("version_code", 176);
        serverData().getAsJsonObject("app_update").addProperty("version", "1.5.22");
        startToUpdateCheck();
        assertTrue(app.texts().contains("发现新版本"));
        assertTrue(app.texts().contains("1.5.22"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar).isShown());
        app.tap("立即更新");

        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request: the tap enqueues a single download.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        File apk;
        // An unfiltered query returns every request, so the first row is the one just enqueued.
        // try-with-resources closes the cursor.
        try (Cursor download = downloads.query(new DownloadManager.Query())) {
            download.moveToFirst();
            assertEquals(app.server.url() + "/download/zoulele-1.5.22.apk",
                    download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
            // The local URI is a file URI, and its path is where the completed download has to
            // appear.
            apk = new File(Uri.parse(download.getString(download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
        }
        // The download manager finishes: the file is where the request asked, and completion is broadcast.
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K'});
        }
        // On a phone the public folders lie in the external storage, which FileProvider shares from;
        // Robolectric keeps them apart. FileProvider also keeps the roots it found first.
        ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().toPath());
        // Reflective access to FileProvider's private static root cache, so the roots are rebuilt
        // from the storage directory just set.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Idling the main looper runs the completion receiver, so the install activity has been
        // started by the next line.
        shadowOf(Looper.getMainLooper()).idle();
        // This is null if nothing was started, and the next assertion then fails.
        Intent installer = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The file is named zoulele.apk, not after the version in the download URL.
        assertTrue(installer.getData().getPath().endsWith("/zoulele.apk"));
    }

    @Test
    public void noUpdateShowsNoDialogAndTheChainEnds() {
        ChainEnds ends = new ChainEnds();
        startToUpdateCheck(ends);
        assertFalse(app.texts().contains("立即更新"));
        // Exactly one end event: neither a missing one nor a repeated one passes.
        assertEquals(1, ends.count);
    }

    @Test
    public void failedUpdateCheckStillEndsTheChain() {
        // The app still posts the check, which startToUpdateCheck asserts; only the answer lacks
        // the entry.
        serverData().remove("app_update");
        ChainEnds ends = new ChainEnds();
        startToUpdateCheck(ends);
        assertFalse(app.texts().contains("立即更新"));
        assertEquals(1, ends.count);
    }

    /**
     * The steps run in order: launch, wait for consent, agree, let 6000 ms of app time pass,
     * register the subscribers, close the newcomer dialog, then wait for the check request.
     */
    private void startToUpdateCheck(Object... subscribers) {
        app.launch(null);
        // Bounded at 25 rounds, so a consent text that never appears ends the wait instead of
        // looping forever.
        for (int i = 0; i < 25 && !app.texts().contains("同意"); i++) {
            app.settle();
        }
        app.tap("同意");
        app.advance(6000);
        for (Object subscriber : subscribers) {
            // Registered before the close click, so every chain event fired after it reaches the
            // subscribers.
            EventBus.getDefault().register(subscriber);
        }
        // The newcomer alert comes first in the chain; closing it goes on to the sign-in and update steps.
        app.click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_close_btn));
        for (int i = 0; i < 25 && !app.calls().contains("POST /app/android/check_app_update"); i++) {
            app.settle();
        }
        // The loop alone would just give up, so this turns a check that never reached the server
        // into a failure here.
        assertTrue(app.calls().contains("POST /app/android/check_app_update"));
    }

    /** The server stand-in's content, where it keeps its latest release. */
    private JsonObject serverData() {
        // Reads the private data field of the server's runtime class.
        try {
            Field data = app.server.getClass().getDeclaredField("data");
            data.setAccessible(true);
            return (JsonObject) data.get(app.server);
        } catch (ReflectiveOperationException e) {
            // Wrapped unchecked, so the field initializer that calls this needs no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
