package com.elrerio.zhizao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import erpstub.ErpServer;

/**
 * Plays the host's part for the tests and the start command: starts the screens the app asks for
 * on one back stack, finishes and resumes them as Android does, hands results back, and waits on
 * the main looper for the ERP stand-in's answers. The stand-in starts once per run, and the
 * zhizao.server setting points the app's fixed addresses at it.
 */
public class Screens {
    public static final ErpServer SERVER = startServer();

    private static ErpServer startServer() {
        try {
            ErpServer server = ErpServer.start(0);
            System.setProperty("zhizao.server", server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final ShadowActivity.IntentForResult request;
        boolean resumed = true;

        Screen(ActivityController<? extends Activity> controller, ShadowActivity.IntentForResult request) {
            this.controller = controller;
            this.request = request;
        }
    }

    private final List<Screen> stack = new ArrayList<>();

    /** Starts the manifest's launcher activity, as a tap on the app's icon does. */
    public Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names no launcher activity", intent);
        return start(intent, null);
    }

    public Activity top() {
        settle();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Waits for the screen the app asked for, checks it is of the class given (any, for
     * Activity.class) and shows it.
     */
    public <T extends Activity> T follow(Class<T> expected) {
        Intent intent = waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        });
        if (expected != Activity.class) {
            assertEquals(expected.getName(), intent.getComponent().getClassName());
        }
        ShadowActivity.IntentForResult request = null;
        Activity from = top();
        if (from != null) {
            ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
            if (next != null && next.intent.filterEquals(intent)) {
                request = shadowOf(from).getNextStartedActivityForResult();
            }
        }
        return expected.cast(start(intent, request));
    }

    /** Nothing further was asked for. */
    public void assertNoNewScreen() {
        settle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(null, intent == null ? null : intent.getComponent().getClassName());
    }

    private Activity start(Intent intent, ShadowActivity.IntentForResult request) {
        settle();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    for (Screen screen : stack.subList(i, stack.size())) {
                        screen.controller.get().finish();
                    }
                    break;
                }
            }
            settle();
        }
        if (!stack.isEmpty()) {
            Screen below = stack.get(stack.size() - 1);
            below.controller.pause().stop();
            below.resumed = false;
        }
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        stack.add(new Screen(controller, request));
        controller.setup();
        idle();
        return controller.get();
    }

    /** Destroys finished screens, hands their results back and resumes the screen below. */
    public void settle() {
        idle();
        boolean removed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            if (screen.resumed) {
                screen.controller.pause();
            }
            screen.controller.stop().destroy();
            stack.remove(i);
            removed = true;
            if (screen.request != null && i > 0) {
                shadowOf(stack.get(i - 1).controller.get()).receiveResult(screen.request.intent,
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
        }
        if (removed && !stack.isEmpty() && !stack.get(stack.size() - 1).resumed) {
            Screen top = stack.get(stack.size() - 1);
            top.controller.restart().resume();
            top.resumed = true;
        }
        idle();
    }

    /** Runs the main looper for the given time, as a waiting user would. */
    public void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the call gives something other than null or false. */
    public static <T> T waitFor(Callable<T> call) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                idle();
                T value = call.call();
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys every screen left, so none stays subscribed to the next test's events. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.resumed) {
                screen.controller.pause();
            }
            screen.controller.stop().destroy();
        }
        stack.clear();
        idle();
    }

    /** Writes what the top screen shows to a PNG file. */
    public File screenshot(String name) throws IOException {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
