package com.torritor.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the device that hosts the app (Robolectric is the host here): it lets time pass on
 * the main thread while the network answers, creates each activity of the app that is started, and
 * keeps every started intent, those for outside apps too, which it does not open.
 */
public class Host {

    public static final List<Intent> INTENTS = new ArrayList<>();

    public static final List<Activity> ACTIVITIES = new ArrayList<>();

    /**
     * 经过 millis 毫秒（每 100 毫秒给网络 40 毫秒真实时间）
     */
    public static void run(long millis) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (long time = 0; time < millis; time += 100) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent intent; (intent = app.getNextStartedActivity()) != null; ) {
                open(intent);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        INTENTS.add(intent);
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return null;
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(component.getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            ACTIVITIES.add(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Activity top() {
        return ACTIVITIES.get(ACTIVITIES.size() - 1);
    }
}
