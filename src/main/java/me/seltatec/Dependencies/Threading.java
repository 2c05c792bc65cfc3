/*
 * Runs tasks on new threads and tracks them by number so they can be waited for. runThread queues
 * a main-thread task that creates, registers and starts the thread, and the thread removes its own
 * entry once the task returns.
 */
package me.seltatec.Dependencies;

import java.util.HashMap;

import me.seltatec.pUtils.PUtils;

import org.bukkit.Bukkit;

public class Threading {
	public static HashMap<Integer,Thread> threads = null;
	public static int nextThread = 0;
	
	public static void joinThread(int threadNum) {
		try {
			final Thread t;
			synchronized (threads) {
				t = threads.remove(threadNum);
			}
			if (t != null) {
				t.join();
			}
		} catch (Exception e) {}
	}
	
	/**
	 * A thread whose scheduled start has not run yet is not in the map, so it is not waited for.
	 */
	public static void joinAllThreads() {
		if (threads == null) {
			return;
		}
		// Thread numbers start at 1 and go up to nextThread
		for (int i=1; i<=nextThread; i++) {
			Threading.joinThread(i);
		}
	}
	
	
	public static void runThread(final Runnable r) {
		if (threads == null) {
			Threading.threads = new HashMap<>();
		}
		Threading.nextThread++;
		final int threadNum = Threading.nextThread;
		Bukkit.getScheduler().scheduleSyncDelayedTask(PUtils.plugin, new Runnable() {
			public void run() {
				final Thread t = new Thread(new Runnable() {
					public void run() {
						r.run();
						synchronized (threads) {
							threads.remove(threadNum);
						}
					}
				});
				synchronized (threads) {
					threads.put(threadNum, t);
				}
				t.start();
			}
		});
	}
}
