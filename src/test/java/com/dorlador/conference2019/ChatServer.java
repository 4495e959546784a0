package com.dorlador.conference2019;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Runs the chat server, Debian's prosody with stubs/chat/prosody.cfg.lua and a copy of the sample accounts
 * in stubs/chat/data, once per JVM on port 5222 of a loopback address of its own; the hosts file the
 * build gives the JVM (jdk.net.hosts.file) points the chat domain there. Stopped when the JVM exits;
 * its data and log stay in target/chat/<address>/.
 */
final class ChatServer {

	private ChatServer() {
	}

	static void start() {
		// Locking the shared properties keeps test classes in one JVM from starting two servers;
		// chat.server then holds the address.
		synchronized (System.getProperties()) {
			if (System.getProperty("chat.server") == null) {
				System.setProperty("chat.server", run());
			}
		}
	}

	/**
	 * Runs the chat service the app asked to start, as a device would (and lists it as running), and gives it
	 * up to 30 s to log in; null if the app started none.
	 */
	static ServiceController<RoosterConnectionService> runService() {
		start();
		// Other started services are taken off the queue and passed over.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			if (started.getComponent().getClassName().equals(RoosterConnectionService.class.getName())) {
				ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
				running.service = started.getComponent();
				// getRunningServices then reports the service as running, as on a device.
				shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
						.setServices(Arrays.asList(running));
				ServiceController<RoosterConnectionService> service = Robolectric.buildService(RoosterConnectionService.class, started)
						.create().startCommand(0, 1);
				// 150 calls of settle(1), each sleeping 10 × 20 ms, give the login up to 30 s of
				// real time.
				for (int i = 0; i < 150 && RoosterConnectionService.getState() != RoosterConnection.ConnectionState.CONNECTED; i++) {
					AppDriver.settle(1);
				}
				return service;
			}
		}
		return null;
	}

	private static String run() {
		Random random = new Random();
		String address = "127." + (random.nextInt(254) + 1) + "." + random.nextInt(256) + "." + (random.nextInt(254) + 1);
		File hosts = new File(System.getProperty("jdk.net.hosts.file"));
		File data = new File(hosts.getParentFile(), address);
		try {
			data.mkdirs();
			// Overwrites the hosts file so that chat.example resolves only to this server's
			// address.
			Files.writeString(hosts.toPath(), address + " chat.example\n");
			// The server writes to this copy, leaving stubs/chat/data unchanged between runs.
			new ProcessBuilder("cp", "-r", "stubs/chat/data/.", data.getPath()).inheritIO().start().waitFor();
			ProcessBuilder builder = new ProcessBuilder("prosody", "-F", "--config", "stubs/chat/prosody.cfg.lua")
					.redirectErrorStream(true).redirectOutput(new File(data, "prosody.log"));
			builder.environment().put("CHAT_ADDRESS", address);
			builder.environment().put("CHAT_DATA", data.getAbsolutePath());
			Process prosody = builder.start();
			Runtime.getRuntime().addShutdownHook(new Thread(prosody::destroy));
			// Up to 100 tries 100 ms apart, about 10 s, for port 5222 to accept a connection.
			for (int i = 0; i < 100; i++) {
				try (Socket socket = new Socket()) {
					socket.connect(new InetSocketAddress(address, 5222));
					return address;
				} catch (IOException notYet) {
					Thread.sleep(100);
				}
			}
			throw new IllegalStateException("prosody did not start, see " + data + "/prosody.log");
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("Cannot run prosody", e);
		}
	}
}
