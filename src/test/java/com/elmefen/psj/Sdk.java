package com.elmefen.psj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Does for tests what Android and the README's commands do: the ad server, services, the SDK's threads. */
public class Sdk {
	/** The request lines that the ad server stand-in printed. */
	public static final List<String> requests = new CopyOnWriteArrayList<String>();
	private static Process server;

	public static void startAdServer() throws IOException {
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/adserver/AdServer.java",
				"stubs/adserver/sample").redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		String first = out.readLine();
		if (first == null || !first.startsWith("ad server on")) {
			throw new IllegalStateException("ad server stand-in did not start: " + first);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (String line; (line = out.readLine()) != null;) {
						requests.add(line);
					}
				} catch (IOException e) {
					// the server has stopped
				}
			}
		}).start();
	}

	public static void stopAdServer() throws InterruptedException {
		server.destroy();
		server.waitFor();
	}

	/** Creates and starts the service that intent names, AlarmServicej where it names none. */
	public static void startService(Intent intent) throws ClassNotFoundException {
		String name = intent.getComponent() == null ? AlarmServicej.class.getName() : intent.getComponent().getClassName();
		Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
		await();
	}

	/** Waits for the SDK's background threads, then runs what they handed to the main thread. */
	public static void await() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("elmefen")) {
				try {
					thread.join();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void fetch() throws ClassNotFoundException {
		startService(new Intent().putExtra("getCfg", true));
	}

	/** With a SIM, the alarm's push cycle. */
	public static void push(Application app) throws ClassNotFoundException {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		new AlarmReceiver().onReceive(app, new Intent());
		startService(shadowOf(app).getNextStartedService());
	}
}
