// Stand-in of the Bukkit API: only what pUtils calls, not the real Bukkit.
package org.bukkit.event;

public interface Listener {
}
