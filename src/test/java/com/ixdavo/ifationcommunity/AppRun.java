package com.ixdavo.ifationcommunity;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.login.activity.LoginActivity;

import org.linphone.UbiLinphoneLauncherActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import standin.server.StandIn;

/**
 * Runs the app as Android would, on the stand-in server: start() opens the launcher, accepts the
 * agreement, grants the permissions asked for, and follows the services and activities the app
 * starts until the login screen (or, with a saved login, the main screen) is in front. The main
 * looper runs inside idle(), waitFor() and tap(), which also follow what the app starts. A crash
 * in any thread fails the test at the next step. The server binds fixed ports (80, 443, 5121...):
 * one run per network namespace at a time; job tests keep the default @Config (one sandbox).
 */
public final class AppRun {
    private static StandIn server;
    private static AppRun last;
    private static volatile AssertionError crash;
    private static volatile boolean closing;
    /** Prints "screen: <class>" for each screen reached when true. */
    public static boolean print;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();
    private final Map<Activity, Activity> openedBy = new HashMap<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private ShadowActivity.PermissionsRequest granted;
    /** The permissions the user refuses when asked (start's arguments); the others are granted. */
    private List<String> refused = Collections.emptyList();
    /** Intents for other apps' screens (dialer, browser, settings...), in the order started. */
    public final List<Intent> outside = new ArrayList<>();
    /** True once the app ended its process (System.exit, as the log-out does); start() begins the next one. */
    public boolean exited;
    private static final String EXIT = "the app called System.exit";

    /** The server (once per JVM), then the app from its launcher up to the first screen after it. */
    public static AppRun start(String... refused) {
        server();
        // bindService creates the app's own bound-only services and hands their binder, as Android does
        System.setProperty("robolectric.bindRealServices", "true");
        // a phone has its shared storage (the "SD card") mounted, at one place for the life of the install
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get("/mnt/sdcard"));
        guardExit();
        // the app's CrashHandler ends the process on a crash; here the crash fails the test instead
        Thread.setDefaultUncaughtExceptionHandler((thread, e) ->
                crash = closing ? null : new AssertionError("app crashed in " + thread, e));
        boolean sameInstall = last != null && last.app == RuntimeEnvironment.getApplication();
        if (last != null) last.close();
        UbiLinphoneLauncherActivity.isAutoLogin = false; // a new process starts without it
        // nor with the SIP service's core listener flag, account creator of the last (destroyed) core
        // and registration state (not registered yet: its first registration keeps the user's SIP id)
        org.robolectric.util.ReflectionHelpers.setStaticField(org.linphone.UbiLinphoneService.class, "isAddListener", false);
        org.robolectric.util.ReflectionHelpers.setStaticField(org.linphone.UbiLinphoneService.class, "mAccountCreator", null);
        org.linphone.UbiLinphoneService.isFailToRegister = true;
        // nor with the flag a pushed pass card (CMD 110) left to open the pass screen on its "received" tab
        com.ixdavo.ifationcommunity.app.household.activity.ActivityPasscard.isRecvPassCard = false;
        // nor with the last process's event buses: their subscribers were its (destroyed) service and screens
        org.robolectric.util.ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.ixdavo.ifationcommunity.app.rxutil.RxBus.class, "instance", null);
        // nor with the voice control of the last process (its connection state) and the key data it loaded
        org.robolectric.util.ReflectionHelpers.setStaticField(com.ixdavo.ifationcommunity.app.voice.StartVoice.class, "instance", null);
        com.ixdavo.ifationcommunity.app.voice.StartVoice.baseBean = null;
        com.ixdavo.ifationcommunity.app.voice.StartVoice.dataBean = null;
        if (!sameInstall) { // a new test is a new process: what the last test's process held goes
            org.robolectric.util.ReflectionHelpers.setStaticField(org.xutils.x.Ext.class, "app", null);
            // its service could not unregister its receivers from the new test's Android, so it kept these
            quietly(org.linphone.UbiLinphoneManager::destroy);
            org.robolectric.util.ReflectionHelpers.setStaticField(org.linphone.UbiLinphoneService.class, "instance", null);
        }
        AppRun run = last = new AppRun();
        run.refused = Arrays.asList(refused);
        run.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(run.app, UbiLinphoneLauncherActivity.class));
        View accept = run.dialog() == null ? null : run.dialog().findViewById(R.id.dialogdown_accept);
        if (accept != null) run.tap(accept); // first start: the user accepts the agreement
        if (!run.waitFor(() -> !(run.current() instanceof UbiLinphoneLauncherActivity), 20000)) {
            throw new AssertionError("the launcher did not hand over to the next screen");
        }
        return run;
    }

    /** The stand-in server, started once per JVM (one that another sandbox started is stopped first). */
    public static synchronized StandIn server() {
        if (server == null || System.getProperties().get("standin.running") != server) { // or another sandbox's took over
            try {
                Object other = System.getProperties().get("standin.running");
                if (other != null) other.getClass().getMethod("stop").invoke(other);
                for (int tries = 1; ; tries++) { // a stopped server's ports come free once its threads see it
                    server = new StandIn();
                    try {
                        server.start();
                        break;
                    } catch (java.net.BindException e) {
                        server.stop();
                        if (tries == 20) throw e;
                        Thread.sleep(100);
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server: ports taken by another run? (run in a network"
                        + " namespace of its own: unshare -n sh -c 'ip link set lo up; mvn ...')", e);
            }
            System.getProperties().put("standin.running", server);
        }
        return server;
    }

    /** The foreground activity. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isFinishing()) return activities.get(i).get();
        }
        return null;
    }

    /** The foreground activity, which must be of the given class. */
    public <T extends Activity> T current(Class<T> cls) {
        if (!cls.isInstance(current())) throw new AssertionError("expected " + cls.getName() + ", found " + current());
        return cls.cast(current());
    }

    /** The dialog showing, or null. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Types phone and password into the login screen, taps its login button, waits for the main screen. */
    public AppRun login(String phone, String password) {
        EditText user = current(LoginActivity.class).findViewById(R.id.edt_account);
        if (user.getVisibility() == View.VISIBLE) user.setText(phone); // else the saved account is shown
        ((EditText) current().findViewById(R.id.edt_pwd)).setText(password);
        tap(R.id.btn_login);
        if (!waitFor(() -> current() instanceof NewMainActivity, 20000)) {
            throw new AssertionError("login of " + phone + " did not reach the main screen; in front: " + current());
        }
        return this;
    }

    /**
     * Runs what the main looper has due and follows what starts, until nothing new has started for
     * 300 ms of real time (background replies arrive meanwhile), at most 5 s. (The SIP core posts its
     * iterate() every 20 ms, so the looper itself is never quiet: wait for replies with waitFor.)
     */
    public void idle() {
        long end = System.currentTimeMillis() + 5000, quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 300 && System.currentTimeMillis() < end) {
            if (step(0)) quietSince = System.currentTimeMillis();
            sleep(20);
        }
    }

    /** Lets time pass (the looper clock along with real time) until the condition holds or ms have passed. */
    public boolean waitFor(BooleanSupplier condition, long ms) {
        for (long end = System.currentTimeMillis() + ms; ; sleep(20)) {
            step(50);
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
        }
    }

    /** Taps the view with this id on the current screen and follows what it starts. */
    public void tap(int viewId) {
        View v = current().findViewById(viewId);
        if (v == null) throw new AssertionError("no view " + viewId + " on " + current());
        tap(v);
    }

    public void tap(View v) {
        // a row that the test binds from its adapter is not attached; a view on screen must show
        if (v.isAttachedToWindow() && !v.isShown()) throw new AssertionError("a tap on a view that doesn't show: " + v);
        try {
            if (!v.performClick()) throw new AssertionError("nothing answers a tap on " + v);
            idle(); // what the tap posts runs too (a dialog's button reaches its listener through the looper)
        } catch (SecurityException e) {
            if (!EXIT.equals(e.getMessage())) throw e;
            exited = true; // the app ended its process (System.exit): the run is over
            close();
        }
    }

    /**
     * System.exit called on the app's main thread throws SecurityException(EXIT) instead of ending
     * the JVM, and the tap that led to it ends the run as the process end would (Java 17 still lets
     * a test set a SecurityManager).
     */
    private static void guardExit() {
        System.getProperties().put("apprun.mainThread", Looper.getMainLooper().getThread());
        if (System.getProperties().putIfAbsent("apprun.exitGuard", "on") == null) {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkPermission(Permission perm, Object context) {
                }

                @Override
                public void checkExit(int status) {
                    if (Thread.currentThread() == System.getProperties().get("apprun.mainThread")) {
                        throw new SecurityException(EXIT);
                    }
                }
            });
        }
    }

    /** Draws the foreground screen and saves it as target/<name>.png (pixels need @GraphicsMode(NATIVE)). */
    public void screenshot(String name) {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** Ends the run as the process end would: activities and services go; crashes meanwhile are dropped. */
    public void close() {
        closing = true;
        for (int i = activities.size() - 1; i >= 0; i--) {
            quietly(activities.get(i)::destroy);
        }
        services.values().forEach(c -> quietly(c::destroy));
        quietly(() -> { try { UbiApplication.db.close(); } catch (Exception e) { throw new IllegalStateException(e); } });
        // the voice control's UDP socket and its threads (key data loader, retry, receiver) end with the process
        quietly(com.ixdavo.ifationcommunity.app.voice.ReceiveAndSendManagerForService::Close);
        endThreadsIn("com.ixdavo.ifationcommunity.app.voice.");
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; sleep(20)) {
            quietly(() -> shadowOf(Looper.getMainLooper()).idle()); // work still in flight settles
        }
        activities.clear();
        services.clear();
        ShadowApplication shadowApp = shadowOf(app); // what the ended process started but never ran goes with it
        while (shadowApp.getNextStartedActivity() != null || shadowApp.getNextStartedService() != null
                || shadowApp.getNextStoppedService() != null) {
        }
        crash = null;
        closing = false;
    }

    /** Ends the threads running code of the package, as the end of the process would (threads they start too). */
    @SuppressWarnings("removal")
    private static void endThreadsIn(String pkg) {
        for (int pass = 0, found = 1; found > 0 && pass < 5; pass++) {
            found = 0;
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                if (Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith(pkg))) {
                    found++;
                    t.getKey().stop();
                    quietly(() -> { try { t.getKey().join(2000); } catch (InterruptedException e) { throw new IllegalStateException(e); } });
                }
            }
        }
    }

    private boolean step(long advanceMs) {
        AssertionError e = crash;
        crash = null;
        if (e != null) throw e;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(advanceMs));
        return follow();
    }

    /** Answers permission requests (the user grants them), runs the services and activities started. */
    private boolean follow() {
        boolean moved = false;
        ShadowApplication shadowApp = shadowOf(app);
        Activity front = current();
        ShadowActivity.PermissionsRequest request = front == null ? null : shadowOf(front).getLastRequestedPermission();
        if (request != null && request != granted) {
            granted = request;
            String[] asked = request.requestedPermissions;
            int[] results = new int[asked.length]; // PERMISSION_GRANTED (0), but for the refused ones
            List<String> given = new ArrayList<>();
            for (int k = 0; k < asked.length; k++) {
                if (refused.contains(asked[k])) results[k] = android.content.pm.PackageManager.PERMISSION_DENIED;
                else given.add(asked[k]);
            }
            shadowOf(front).grantPermissions(given.toArray(new String[0]));
            front.onRequestPermissionsResult(request.requestCode, asked, results);
            moved = true;
        }
        for (Intent i; (i = shadowApp.getNextStoppedService()) != null; moved = true) {
            ServiceController<? extends Service> c = services.remove(classOf(i));
            if (c != null) c.destroy();
        }
        for (Intent i; (i = shadowApp.getNextStartedService()) != null; moved = true) {
            startService(i);
        }
        for (Intent i; (i = shadowApp.getNextStartedActivity()) != null; moved = true) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) {
                open(i);
            } else if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
                outside.add(i);
            }
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            if (c.get().isFinishing()) {
                (stopped.remove(c.get()) ? c : c.pause().stop()).destroy();
                deliverResult(c.get());
                activities.remove(i);
                moved = true;
            }
        }
        if (!activities.isEmpty() && stopped.remove(activities.get(activities.size() - 1).get())) {
            activities.get(activities.size() - 1).restart().resume(); // back in front
            moved = true;
        }
        return moved;
    }

    /** As Android does: the result of a screen started for a result goes back to the screen that started it. */
    private void deliverResult(Activity finished) {
        Activity opener = openedBy.remove(finished);
        if (opener == null || opener.isFinishing()) return;
        try {
            shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        Class<? extends Service> cls = (Class<? extends Service>) classOf(intent);
        ServiceController<? extends Service> c = services.get(cls);
        if (c == null) {
            services.put(cls, c = Robolectric.buildService(cls, intent));
            // bindService gets this instance's binder; asked before onCreate, as the SIP service binds itself there
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls),
                    new ComponentName(app, cls), c.get().onBind(intent));
            c.create();
        }
        c.withIntent(intent).startCommand(0, 1);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        ActivityController<? extends Activity> below = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        boolean cover = below != null && !below.get().isFinishing() && !stopped.contains(below.get());
        if (cover) below.pause(); // as on Android: the old screen pauses, the new one comes up, the old one stops
        ActivityController<? extends Activity> c =
                Robolectric.buildActivity((Class<? extends Activity>) classOf(intent), intent).setup();
        if (cover) stopped.add(below.stop().get());
        activities.add(c);
        if (below != null) openedBy.put(c.get(), below.get());
        if (print) System.out.println("screen: " + c.get().getClass().getName());
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no class for " + intent, e);
        }
    }

    private static void quietly(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException | AssertionError ignored) { // the app going away
        }
    }

    private static void sleep(long ms) {
        quietly(() -> { try { Thread.sleep(ms); } catch (InterruptedException e) { throw new IllegalStateException(e); } });
    }
}
