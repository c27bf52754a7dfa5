package com.zalrabex.cherry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.zalrabex.cherry.daemon.DaemonService;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.socketchannel.SocketChannelModel;

import org.robolectric.Robolectric;

import java.io.IOException;

import app.storage.AppEnvironment;
import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import service.ServiceLocator;

/**
 * Android's part of starting the app against the stand-in server on loopback: the daemon
 * service's binder handed to bindService, and the models registered and activated the way
 * CherryApplication.initServices does it.
 */
final class AppHarness {
    private AppHarness() {
    }

    /** Starts the server on loopback (127.0.0.1, or the address -Dbackend.bind names) and points the app at it. */
    static BackendServer startServer() throws IOException {
        System.setProperty(AppEnvironment.SERVER_HOST_SETTING, System.getProperty("backend.bind", "127.0.0.1"));
        return BackendServer.start();
    }

    /** models: pairs of (api, implementation) classes, registered and activated in that order. */
    static void startApp(Application app, Class<?>... models) {
        DaemonService daemon = Robolectric.setupService(DaemonService.class);
        Intent bind = new Intent(app, DaemonService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DaemonService.class), daemon.onBind(bind));
        ServiceLocator.init(app, context -> {
            AppEnvironment.getInstance().init(context);
            SocketChannelModel.getInstance().init(context);
            for (int i = 0; i < models.length; i += 2) {
                register(models[i], models[i + 1]);
            }
            for (int i = 0; i < models.length; i += 2) {
                ServiceLocator.activate(models[i]);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void register(Class api, Class impl) {
        ServiceLocator.register(api, impl);
    }

    /** Signs in with QQ as this openId (the sign-in stand-in's local identity) and waits for LOGIN_OK. */
    static LoginProvider login(String openId) {
        System.setProperty("sharesdk.openid", openId);
        LoginProvider login = ServiceLocator.get(LoginProvider.class);
        Loop.waitFor("link connected", () -> login.isLinked());
        login.loginByPlatform(ShareSDK.getPlatform(QQ.NAME)).subscribe(new util.EmptySubscriber<>());
        Loop.waitFor("logged in", login::isLoggedIn);
        return login;
    }
}
