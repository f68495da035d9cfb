/*
 * Runs a_2 from this package against real views and a package manager set up by hand. The first
 * test lays out an activity with shown, invisible, referenced and detached views, loads four b_2
 * sessions into the collection from d.b.a.a.a.c.a_2.a().c() and calls d(). It then checks the id
 * sets and per-view answers the pass gives, that a() and b(View) answer only once, and that e()
 * empties everything. The second test calls the static a(Application) on a worker thread and
 * checks null results, a logged bind failure and a reused answer.
 */
package com.startapp.android.publish.adsCommon.j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.android.installreferrer.api.ReferrerDetails;
import com.android.vending.ReferrerServiceBinder;

import d.b.a.a.a.b.b_2;
import d.b.a.a.a.h.f_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class AdSessionPassTest {

    @Test
    public void passRecordsShownSessionsAndTheirViews() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        LinearLayout root = new LinearLayout(activity);
        View shown = new View(activity);
        View shownToo = new View(activity);
        View hidden = new View(activity);
        // INVISIBLE keeps the view in the layout but not shown; its session is expected in c(),
        // not in b().
        hidden.setVisibility(View.INVISIBLE);
        View referenced = new View(activity);
        // Never added to root, so it has no parent and lies outside shown's chain of ancestors.
        View offChain = new View(activity);
        for (View view : new View[] {shown, shownToo, hidden, referenced}) {
            root.addView(view);
        }
        activity.setContentView(root);
        controller.windowFocusChanged(true);

        // The ids run against the order the sessions are added, so the expected list for
        // referenced, with a-second first, is not simply insertion order.
        b_2 first = new b_2("z-first", shown, true);
        b_2 second = new b_2("a-second", shownToo, true);
        first.c().add(new d.b.a.a.a.f.a_2(referenced));
        second.c().add(new d.b.a.a.a.f.a_2(referenced));
        // Cleared first so that only the four sessions below are in the collection, whatever an
        // earlier test left there.
        d.b.a.a.a.c.a_2.a().c().clear();
        // The inactive session has a shown main view but active set to false; it is expected in
        // neither result set.
        d.b.a.a.a.c.a_2.a().c().addAll(Arrays.asList(first, second,
                new b_2("hidden", hidden, true), new b_2("inactive", shown, false)));

        a_2 pass = new a_2();
        pass.d();
        assertEquals(new HashSet<>(Arrays.asList("z-first", "a-second")), pass.b());
        assertEquals(Collections.singleton("hidden"), pass.c());
        // Walks from shown up through every parent that is a View, ending at the decor view, whose
        // parent is not a View; each view on the way is expected to give f_2.a.
        for (View view = shown; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            assertEquals(f_2.a, pass.c(view));
        }
        // offChain gives f_2.c until f() runs and f_2.b afterwards.
        assertEquals(f_2.c, pass.c(offChain));
        pass.f();
        assertEquals(f_2.b, pass.c(offChain));

        // The first call returns z-first and the second returns null; the inactive session with
        // the same view is never returned.
        assertEquals("z-first", pass.a(shown));
        assertNull(pass.a(shown));
        // Both sessions that reference the view are listed, a-second first, and the next call
        // gives null.
        assertEquals(Arrays.asList("a-second", "z-first"), pass.b(referenced));
        assertNull(pass.b(referenced));

        // After e(), both sets are empty and shown is back to f_2.c; a(shownToo), never asked
        // before, also gives null.
        pass.e();
        assertTrue(pass.b().isEmpty() && pass.c().isEmpty());
        assertEquals(f_2.c, pass.c(shown));
        assertNull(pass.a(shownToo));
    }

    /**
     * The call runs on a worker while this thread idles the main looper every 10 ms, because
     * Robolectric delivers service connection callbacks through that looper. The loop has no time
     * limit, so a call that never returns hangs the test.
     */
    private static ReferrerDetails referrerOffMainThread(Application app) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<ReferrerDetails> result = executor.submit(() -> a_2.a(app));
            while (!result.isDone()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return result.get();
        } finally {
            // Shutting down in finally stops the worker thread even when an assertion or
            // result.get() throws.
            executor.shutdown();
        }
    }

    @Test
    public void installReferrerComesFromTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without the store there is nothing to bind.
        assertNull(referrerOffMainThread(app));

        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        // The resolve info and binder are tied to this intent, so the store service resolves and
        // binding hands back the binder below.
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = service.getPackageName();
        resolveInfo.serviceInfo.name = service.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, resolveInfo);
        // Built with the app's own package name, so the binder fills in the referrer only for a
        // request that names this package.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service,
                new ReferrerServiceBinder(app.getPackageName(), "utm_source=test"));
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";

        // A store that is too old is not asked.
        store.versionCode = 80837299;
        shadowOf(app.getPackageManager()).installPackage(store);
        assertNull(referrerOffMainThread(app));

        // A failed bind is reported.
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        // Makes bindService throw. The expected log line is the kind, place and message as the
        // event reporter formats them.
        shadowOf(app).setThrowInBindService(new SecurityException("not allowed"));
        assertNull(referrerOffMainThread(app));
        assertTrue(ShadowLog.getLogsForTag("StartAppEvents").stream()
                .anyMatch(log -> log.msg.startsWith("EXCEPTION in getReferrerDetails: not allowed")));

        shadowOf(app).setThrowInBindService(null);
        // With binding allowed again, the referrer string given to the binder comes back.
        ReferrerDetails details = referrerOffMainThread(app);
        assertEquals("utm_source=test", details.getInstallReferrer());
        // assertSame shows that a later call returns the very object from the first success, not
        // the result of a new query.
        assertSame(details, referrerOffMainThread(app));
    }
}
