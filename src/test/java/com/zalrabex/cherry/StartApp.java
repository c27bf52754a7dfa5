package com.zalrabex.cherry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Rooms;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;

/**
 * The start harness (run alone: mvn test -Dtest=StartApp; plain mvn test does not pick it up):
 * the stand-in server on loopback with two users' rooms, then the app as the host starts it, the
 * manifest's application and its launcher activity. Every screen the app opens is built and
 * shown; its class is printed and a PNG of it saved under target/screens. The one step taken for
 * the user is the tap on the QQ sign-in of the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private int shots;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Test
    public void start() throws Exception {
        BackendServer server = AppHarness.startServer();
        // Two users sit in their rooms: the room list shows rooms with someone online.
        RawClient[] hosts = {new RawClient(server, "host-one"), new RawClient(server, "host-two")};
        for (RawClient host : hosts) {
            host.request(292, ProtocolBar.BarMyRequest.newBuilder().build());
            long room = Rooms.of(server).mine(host.account.uid).barid;
            host.request(266, ProtocolBar.BarEnterRequest.newBuilder().setBarId(room).setKey(host.account.openId).build());
        }
        Application app = ApplicationProvider.getApplicationContext();
        AppHarness.startApp(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = show(launch);
        for (Intent next = nextScreen(app); next != null; next = nextScreen(app)) {
            if (next.getComponent() == null) {
                // Not a screen of the app (e.g. the system's permission request).
                System.out.println("intent " + next.getAction());
                continue;
            }
            screen = show(next);
            View qq = screen.findViewById(R.id.qq_icon);
            if (qq != null) {
                qq.performClick();
            }
        }
        Loop.spin(() -> false, 3000);
        save(screen);
        for (RawClient host : hosts) {
            host.close();
        }
        server.stop();
    }

    /** The next activity the app starts (up to ten seconds); screens that finish are destroyed meanwhile, as Android does. */
    private Intent nextScreen(Application app) {
        Intent[] next = new Intent[1];
        Loop.spin(() -> {
            for (ActivityController<? extends Activity> shown : screens) {
                if (shown.get().isFinishing() && !shown.get().isDestroyed()) {
                    shown.pause().stop().destroy();
                }
            }
            return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
        }, 10000);
        return next[0];
    }

    private Activity show(Intent intent) throws Exception {
        // A singleTask screen that is still open gets the intent instead of a second instance.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        for (ActivityController<? extends Activity> shown : screens) {
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && !shown.get().isFinishing()
                    && shown.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                shown.newIntent(intent);
                return shown.get();
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // A screen still out of the build (pom excludes) throws ClassNotFoundException and ends the run.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().visible();
        screens.add(controller);
        Activity activity = controller.get();
        Loop.spin(() -> false, 1500);
        save(activity);
        return activity;
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screens/" + (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen " + activity.getClass().getName() + " -> " + out.getPath());
    }
}
