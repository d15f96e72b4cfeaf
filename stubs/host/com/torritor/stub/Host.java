package com.torritor.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * STAND-IN for the device (Robolectric is the host): lets time pass while the network answers,
 * creates each activity of the app that is started, and keeps every started intent.
 */
public class Host {

    public static final List<Intent> INTENTS = new ArrayList<>();

    public static final List<Activity> ACTIVITIES = new ArrayList<>();

    /**
     * Each step here advances the main looper by 100 ms while only 60 ms of real time passes, so
     * posted work runs ahead of the wall clock, unlike a device.
     */
    @SneakyThrows
    public static void run(long millis) {
        ShadowApplication app = shadowOf(app());
        for (long time = 0; time < millis; time += 100) {
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<Intent> started = new ArrayList<>();
            for (Intent intent; (intent = app.getNextStartedActivity()) != null; ) {
                started.add(0, intent);
            }
            started.forEach(Host::open);
        }
    }

    /**
     * Only an explicit intent for a class in this app's own package becomes an activity; any other
     * intent is only kept and gives null, where a device would resolve and start it.
     */
    @SneakyThrows
    public static <T extends Activity> T open(Intent intent) {
        INTENTS.add(intent);
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app().getPackageName())) {
            return null;
        }
        T activity = Robolectric.buildActivity((Class<T>) Class.forName(component.getClassName()), intent).setup().get();
        ACTIVITIES.add(activity);
        return activity;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Activity top() {
        return ACTIVITIES.get(ACTIVITIES.size() - 1);
    }
}
