/*
 * Does two separate jobs. The instance methods keep per-pass bookkeeping: d() walks the sessions
 * from d.b.a.a.a.c.a_2.a() and fills the view and id maps and sets, the other accessors hand those
 * results out, and e() wipes everything for the next pass. The static a(Context) binds the Play
 * Store install referrer service, blocks on a latch that ReferrerConnection counts down from the
 * binder callback, and caches the answer in a volatile static, so later calls return at once.
 */
package com.startapp.android.publish.adsCommon.j;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewParent;

import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.startapp.android.publish.adsCommon.g.d_2;

import d.b.a.a.a.e.c_2;
import d.b.a.a.a.h.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class a_2 {

	/**
	 * Set by f() and cleared by e(); it decides what c(View) returns for a view outside
	 * chainViews.
	 */
	private boolean passMarked;
	private final HashMap<View, String> sessionIdByView = new HashMap<>();
	/**
	 * Maps each live view from a recorded session's c() to the ids of all sessions listing it;
	 * b(View) drains it.
	 */
	private final HashMap<View, ArrayList<String>> sessionIdsByView = new HashMap<>();
	private final HashSet<View> chainViews = new HashSet<>();
	private final HashSet<String> recordedSessionIds = new HashSet<>();
	private final HashSet<String> otherSessionIds = new HashSet<>();
	/**
	 * Volatile because the binder callback writes it on another thread while a(Context) reads it;
	 * nothing in this class resets it to null.
	 */
	private static volatile ReferrerDetails referrerDetails;
	private static CountDownLatch referrerLatch;

	/**
	 * Returns false when the store package is absent or its versionCode is below the required
	 * minimum, and a(Context) then skips binding.
	 */
	private static boolean isStoreRecentEnough(Context referrerContext) {
		PackageManager packageManager = referrerContext.getPackageManager();
		try {
			if (packageManager.getPackageInfo("com.android.vending", PackageManager.GET_META_DATA).versionCode < 80837300) {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	public final HashSet<String> c() {
		return otherSessionIds;
	}
	/**
	 * Only sessions whose h() holds are considered. A focused view whose whole ancestor chain
	 * passes c_2.c has its chain and f() id recorded; any other such session's id goes to
	 * otherSessionIds.
	 */
	public final void d() {
		d.b.a.a.a.c.a_2 adSession = d.b.a.a.a.c.a_2.a();
		if (adSession != null) {
			for (d.b.a.a.a.b.b_2 session : adSession.c()) {
				View view = session.g();
				if(session.h()){
					if (view != null && view.hasWindowFocus()) {
						// the view counts only if it and every parent view pass the check
						boolean measured = true;
						// Views go into a local set first, so a chain that fails part way adds
						// nothing to chainViews.
						HashSet<View> visitedViews = new HashSet<>();
						View currentView = view;
						while (currentView != null) {
							if (!c_2.c(currentView)) {
								measured = false;
								break;
							}
							visitedViews.add(currentView);
							ViewParent parent = currentView.getParent();
							// Climbing stops at the first parent that is not a View, the top of
							// the window's hierarchy. For example, a focused button in a layout
							// under the decor view checks three views; if the layout fails, the
							// session's id goes to otherSessionIds.
							currentView = parent instanceof View ? (View) parent : null;
						}
						if (measured) {
							chainViews.addAll(visitedViews);
							recordedSessionIds.add(session.f());
							sessionIdByView.put(view, session.f());
							recordSessionViews(session);
							// Skipping the otherSessionIds.add below keeps one session id from
							// landing in both sets in the same pass.
							continue;
						}
					}
					otherSessionIds.add(session.f());
				}
			}
		}
	}
	/**
	 * d() only adds, so unless this runs between passes, results of earlier passes stay mixed into
	 * later ones.
	 */
	public final void e() {
		sessionIdByView.clear();
		sessionIdsByView.clear();
		chainViews.clear();
		recordedSessionIds.clear();
		otherSessionIds.clear();
		passMarked = false;
	}
	public final void f() {
		passMarked = true;
	}
	/**
	 * A view on a passed chain gives f_2.a whatever passMarked is; otherwise passMarked picks
	 * f_2.b over f_2.c.
	 */
	public final int c(View view) {
		if (chainViews.contains(view)) {
			return f_2.a;
		}
		return passMarked ? f_2.b : f_2.c;
	}

	/**
	 * Until referrerDetails holds a result, every call binds again and blocks the calling thread
	 * for up to one second on the latch. Any failure is reported and returns whatever
	 * referrerDetails holds, possibly null.
	 */
	public static ReferrerDetails a(Context context) {
		if (referrerDetails == null) {
			try {
				// A CountDownLatch can't be reset, so each attempt needs a fresh one with count 1.
				referrerLatch = new CountDownLatch(1);
				ReferrerConnection connection = new ReferrerConnection(context.getPackageName());
				Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
				intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
				List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
				if (services != null && !services.isEmpty()) {
					ResolveInfo resolveInfo = services.get(0);
					if (resolveInfo.serviceInfo != null) {
						String packageName = resolveInfo.serviceInfo.packageName;
						String className = resolveInfo.serviceInfo.name;
						// Binds only if the first resolved service belongs to com.android.vending,
						// has a class name and passes isStoreRecentEnough; otherwise the call just
						// returns the current referrerDetails.
						if ("com.android.vending".equals(packageName) && className != null && isStoreRecentEnough(context)) {
							Intent serviceIntent = new Intent(intent);
							if (!context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
								throw new Exception("failed to connect to referrer service");
							}
							try {
								// await returns on countDown or after one second; its result is
								// ignored, so a timeout falls through to unbinding and returns
								// whatever referrerDetails holds then.
								referrerLatch.await(1, TimeUnit.SECONDS);
							} catch (InterruptedException e) {
							}
							context.unbindService(connection);
						}
					}
				}
			} catch (Throwable th) {
				com.startapp.android.publish.adsCommon.g.f_2.a(context, d_2.EXCEPTION, "getReferrerDetails", th.getMessage(), "");
			}
		}
		return referrerDetails;
	}

	public final HashSet<String> b() {
		return recordedSessionIds;
	}

	/**
	 * Consumes the entry: a second call for the same view returns null, as does any call while the
	 * map is empty. The list is sorted in place, so [s2, s1] becomes [s1, s2].
	 */
	public final ArrayList<String> b(View view) {
		if (sessionIdsByView.size() == 0) {
			return null;
		}
		ArrayList<String> names = sessionIdsByView.get(view);
		if (names != null) {
			sessionIdsByView.remove(view);
			Collections.sort(names);
		}
		return names;
	}

	/**
	 * Entries whose get() is null are skipped; a view listed by several recorded sessions collects
	 * the id of each one.
	 */
	private void recordSessionViews(d.b.a.a.a.b.b_2 session) {
		Iterator<d.b.a.a.a.f.a_2> iterator = session.c().iterator();
		while (iterator.hasNext()) {
			View view = iterator.next().get();
			if (view == null) {
				continue;
			}
			ArrayList<String> names = sessionIdsByView.get(view);
			if (names == null) {
				names = new ArrayList<>();
				sessionIdsByView.put(view, names);
			}
			names.add(session.f());
		}
	}

	public final String a(View view) {
		if (sessionIdByView.size() == 0) {
			return null;
		}
		String sessionId = sessionIdByView.get(view);
		if (sessionId != null) {
			sessionIdByView.remove(view);
		}
		return sessionId;
	}

	/**
	 * Carries the caller's package name into the referrer request. Both callbacks count down the
	 * shared latch, so a(Context) stops waiting whether the service answers or disconnects.
	 */
	static final class ReferrerConnection implements ServiceConnection {

		private String packageName;

		private ReferrerConnection(String packageName) {
			this.packageName = packageName;
		}


		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			IGetInstallReferrerService asInterface = IGetInstallReferrerService.Stub.asInterface(service);
			Bundle bundle = new Bundle();
			bundle.putString("package_name", this.packageName);
			try {
				// A RemoteException leaves referrerDetails unset. The countDown still runs, so
				// the waiter is not held for the full second.
				a_2.referrerDetails = new ReferrerDetails(asInterface.getInstallReferrer(bundle));
			} catch (RemoteException e) {
			}
			a_2.referrerLatch.countDown();
		}


		@Override
		public final void onServiceDisconnected(ComponentName name) {
			a_2.referrerLatch.countDown();
		}
	}
}
