// Stand-in of the Bukkit API: only what pUtils calls, not the real Bukkit.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
