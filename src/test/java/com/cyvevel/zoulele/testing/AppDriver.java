package com.cyvevel.zoulele.testing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cyvevel.zoulele.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: the server stand-in on loopback, and the activity manager's work that
 * Robolectric leaves out (starting the activities and services the app asks for, finishing,
 * resuming and handing back results).
 */
public class AppDriver {

    /**
     * Robolectric keeps one class loader for all tests, so this static outlives each test.
     */
    private static AppServer shared;

    /** One server stand-in for all the tests of a run, as one server serves many app starts. */
    public final AppServer server = shared == null ? (shared = AppServer.start()) : shared;
    /**
     * The server's log spans the whole run; this offset limits calls() to this driver's requests.
     */
    private final int firstCall = server.calls().size();

    /**
     * Points the app at this run's server (each Robolectric sandbox has its own, and the settings
     * are the JVM's), on a phone whose IMEI the app may read once READ_PHONE_STATE is allowed.
     */
    public AppDriver() {
        // All three endpoints point at the one server.
        for (String setting : new String[] {"zoulele.api_url", "zoulele.ad_api_url", "zoulele.ibx_api_url"}) {
            System.setProperty(setting, server.url());
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("861234567890123");
    }
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * The last request answered, so each pass of settle answers a request only once.
     */
    private ShadowActivity.PermissionsRequest answered;

    /** "METHOD /path" of the requests the server answered since this driver started. */
    public List<String> calls() {
        List<String> all = server.calls();
        return all.subList(firstCall, all.size());
    }

    /** Starts the launcher activity as the launcher would, or the activity a deep link resolves to. */
    public Activity launch(String link) {
        Application app = RuntimeEnvironment.getApplication();
        // A null link means the launcher's own intent.
        Intent intent = link == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        start(intent);
        return settle();
    }

    /** First start from the launcher up to the home screen: the consent is accepted. */
    public Activity home() {
        // The cast picks the String overload.
        return start((String) null);
    }

    /** First start from the launcher or a deep link, the consent accepted and the splash over. */
    public Activity start(String link) {
        launch(link);
        // The consent must be accepted before the app goes on.
        tap("同意");
        // 6000 ms is past the 5000 ms splash timeout that shutdown restores.
        return advance(6000);
    }

    /** Logs in as the app does from its login route: one-click login with the phone's number. */
    public Activity login() {
        ARouter.getInstance().build("/user/login").navigation();
        settle();
        // One-click login by the phone number button.
        return click(current().findViewById(R.id.btn_phone));
    }

    /** Opens an activity of the app directly with the given intent (a route the app itself opens). */
    public Activity open(Intent intent) {
        start(intent);
        return settle();
    }

    private void start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        // Implicit intents are resolved first; an unresolved one is dropped.
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        // Other apps' activities, such as a browser, are ignored.
        if (!component.getPackageName().equals(app.getPackageName())) {
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            // A finishing top is not paused here; settle pauses it when it drops it.
            if (!stack.isEmpty() && !current().isFinishing()) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The system's part of startService: creates the app's service and hands it the intent. */
    private void startService(Intent intent) {
        try {
            // Only explicit service intents; a null component throws.
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Kept so shutdown can destroy it.
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main looper and the app's network calls until nothing changes for a while; starts
     * the activities asked for and drops finished ones. Returns the current activity.
     */
    public Activity settle() {
        Application app = RuntimeEnvironment.getApplication();
        // Ends after 400 ms without change, or after 20 s in all.
        long quietSince = System.currentTimeMillis();
        int requests = server.calls().size();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Runs the tasks already due; the looper clock does not move.
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = answerPermissionRequest();
            // One started activity per pass; more are taken on the next passes.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                start(next);
                changed = true;
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                startService(service);
                changed = true;
            }
            // Backwards, so a removal does not shift the entries still to visit.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    stack.remove(i);
                    controller.pause().stop().destroy();
                    // Only when the removed one was on top does the one beneath get its result and
                    // resume.
                    if (i == stack.size() && i > 0) {
                        ShadowActivity finished = shadowOf(controller.get());
                        try {
                            // receiveResult throws when the finished activity was not started for
                            // a result.
                            shadowOf(stack.get(i - 1).get()).receiveResult(controller.get().getIntent(),
                                    finished.getResultCode(), finished.getResultIntent());
                        } catch (RuntimeException notForResult) {
                            // it was not started for a result
                        }
                        stack.get(i - 1).restart().resume();
                    }
                    changed = true;
                }
            }
            // Answers arrive on OkHttp's threads and post to the looper later, so a new request or
            // one in flight restarts the quiet time.
            if (changed || server.calls().size() != requests || networkBusy()) {
                requests = server.calls().size();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                break;
            }
            try {
                // Gives the network threads time to run.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return current();
    }

    /** The user's part of a runtime permission request: allows it. */
    private boolean answerPermissionRequest() {
        Activity activity = current();
        ShadowActivity.PermissionsRequest request = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
        // The same request object means it was already answered.
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED for every permission.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** Whether an OkHttp call of the app is under way (its answer still to be posted). */
    private static boolean networkBusy() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // Matches OkHttp 3's internal class by name, so another OkHttp version would never
                // show busy.
                if (frame.getClassName().equals("okhttp3.RealCall$AsyncCall") && frame.getMethodName().equals("execute")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The system's recreation of the current activity, as on a configuration change. */
    public Activity recreate() {
        stack.get(stack.size() - 1).recreate();
        return settle();
    }

    /** Lets time pass on the main looper (timeouts, count-downs), then settles. */
    public Activity advance(long millis) {
        // Moves the looper clock forward and runs every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return settle();
    }

    /** Taps a view and settles. */
    public Activity click(View view) {
        view.performClick();
        return settle();
    }

    /**
     * Taps the shown text (the top dialog's first) as a finger does: the nearest view that takes
     * clicks gets it. Then settles.
     */
    public Activity tap(String text) {
        List<Dialog> dialogs = dialogs();
        // From the top dialog down; a match in a dialog wins over the screen.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View root = dialogs.get(i).getWindow().getDecorView();
            if (find(root, text) != null) {
                return tap(root, text);
            }
        }
        return tap(current().getWindow().getDecorView(), text);
    }

    /** Taps the text shown inside root as a finger does, and settles. */
    public Activity tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + texts());
        }
        // Climbs to the first ancestor that is clickable or has a listener; if none exists, the
        // topmost view is clicked.
        while (!view.isClickable() && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return click(view);
    }

    public static View find(View view, String text) {
        // A hidden view and all its children are skipped.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares as a CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth first; the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void back() {
        // settle afterwards drops the activity if it finished.
        current().onBackPressed();
        settle();
    }

    /** The dialogs shown over the current screen, the top one last. */
    public List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // Unwraps context wrappers to find the owning activity; dialogs on a non-activity
            // context are kept for every screen.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // The shadow's list keeps dialogs once shown, so the dismissed are filtered out.
            if (dialog.isShowing() && (!(context instanceof Activity) || context == current())) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** The top dialog on the current screen, or null. */
    public Dialog dialog() {
        List<Dialog> shown = dialogs();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The texts shown on the current screen, the dialogs' last. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), texts);
        }
        for (Dialog dialog : dialogs()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    public static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the current screen into a PNG (needs NATIVE graphics). */
    public File screenshot(String name) throws Exception {
        View root = current().getWindow().getDecorView();
        // createBitmap rejects a zero size, so an unlaid-out root still gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View top = dialog.getWindow().getDecorView();
            canvas.save();
            // Dialogs are drawn centred: a root 1080 wide and a dialog 800 wide give an x offset
            // of 140.
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        // Relative to the working directory; the target folder must already exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Ends the run as the end of the app's process would: its activities and its static state. */
    public void shutdown() {
        // Top first; an already destroyed activity throws and is skipped.
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        // Robolectric keeps one class loader for the tests, so the next test's app would inherit
        // these statics; a new process starts without them.
        reset("com.cyvevel.zoulele.util.GlobalApp", "sInstance", null);
        reset("com.cyvevel.zoulele.util.urlhandler.URLHandler", "sInstance", null);
        reset("com.cyvevel.zoulele.util.ad.TTAdManagerHolder", "sInit", false);
        reset("com.cyvevel.zoulele.util.ToastHelper", "sToast", null);
        reset("com.cyvevel.zoulele.base.dialog.DialogPriorityManager", "sInstance", null);
        reset("com.cyvevel.zoulele.base.config.ConfigManager", "instance", null);
        reset("com.cyvevel.zoulele.base.update.UpdateAgent", "instance", null);
        reset("com.cyvevel.zoulele.base.util.HandlerExceptionUtils", "mAlertDialog", null);
        // The user statics go back to logged out: id 0, no login, empty session.
        reset("com.cyvevel.zoulele.base.user.zoulele.ZouleleUser", "sUserId", 0);
        reset("com.cyvevel.zoulele.base.user.zoulele.ZouleleUser", "sIsLogined", false);
        reset("com.cyvevel.zoulele.base.user.zoulele.ZouleleUser", "sSessionKey", "");
        reset("com.cyvevel.zoulele.base.user.zoulele.ZouleleUser", "extra", null);
        reset("com.cyvevel.zoulele.base.user.User", "sUserType", -1);
        reset("com.cyvevel.zoulele.base.user.User", "sHasSpecialId", false);
        reset("com.cyvevel.zoulele.base.user.User", "sHasRelationId", false);
        reset("com.cyvevel.zoulele.activity.SplashActivity", "AD_TIME_OUT", 5000);
        reset("com.cyvevel.zoulele.activity.zoulele.SplashHotActivity", "AD_TIME_OUT", 5000);
        reset("org.openudid.OpenUDID_manager", "sOpenUDID", null);
        reset("com.g.gysdk.GYManager", "sInstance", null);
        reset("com.getui.gtc.store.prefs.PrefsStore", "sInstance", null);
        // Drops the default bus, so subscribers registered by a test get no events in the next.
        reset("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        // Both init flags and the route warehouse are cleared so the next start loads its routes
        // again.
        reset("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
        reset("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
        try {
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Glide.tearDown();
    }

    private static void reset(String className, String field, Object value) {
        try {
            // Static fields only; a renamed field throws, so the reset cannot silently miss it.
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
