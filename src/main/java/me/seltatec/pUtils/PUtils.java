/*
 * Runs the plugin. On enable it stores itself in the static plugin field, loads the config and, if
 * updates is set, starts an update check. On disable it joins worker threads and resets recipes.
 * It handles the pu command, either listing the registered plugins with their versions or starting
 * a download, and tells joining players who hold putils.update about pending updates. Versions are
 * three-int arrays parsed from dotted strings and compared part by part.
 */
package me.seltatec.pUtils;

import java.util.Set;

import me.seltatec.Dependencies.Threading;
import me.seltatec.Dependencies.UtilPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PUtils extends UtilPlugin implements Listener {

	private static String VERSION_STRING = "1.2.1";
	public static int[] VERSION = null;
	
	public static PUtils plugin;
	
	public static boolean updates = true;
	
	@Override
	public void enable() {
		// Must be set before ConfigLoader.load, which builds its IConfig from PUtils.plugin.
		plugin = this;
		
		ConfigLoader.load();
		
		if(updates)
			UpdateChecker.checkUpdates(true);
	}
	
	@Override
	public void disable() {
		Threading.joinAllThreads();
		Bukkit.resetRecipes();
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		if(e.getPlayer().hasPermission("putils.update"))
			UpdateChecker.notify(e.getPlayer());
	}
	
	public static int[] toVersion(String v) {
		String[] s = v.split("\\.");
		int[] r = new int[3];
		for(int i = 0; i < 3; i++)
			r[i] = i < s.length ? Integer.parseInt(s[i]) : 0;
		return r;
	}
	
	public static String versionToString(int[] version) {
		return version[0] + "." + version[1] + "." + version[2];
	}

	// True when v2 is not newer than v1
	public static boolean upToDate(int[] v1, int[] v2) {
		// Compares major, then minor, then patch. For v1=[1,2,1] and v2=[1,3,0] the majors tie and
		// the minor check returns false because 3 > 2; equal versions return true through the
		// final <=.
		if(v2[0] < v1[0])
			return true;
		if(v2[0] > v1[0])
			return false;
		if(v2[1] < v1[1])
			return true;
		if(v2[1] > v1[1])
			return false;
		if(v2[2] <= v1[2])
			return true;
		return false;
	}
	
	public static int[] getVersion() {
		// Parses VERSION_STRING once and caches the result in VERSION.
		if(VERSION == null)
			VERSION = toVersion(VERSION_STRING);
		return VERSION;
	}
	
	public static boolean upToDate(int[] pversion) {
		// A null version counts as out of date.
		if(pversion == null)
			return false;
		return upToDate(getVersion(), pversion);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Player player = null;
		if (sender instanceof Player) {
			player = (Player) sender;
		}
		
		String cname = cmd.getName();
		
		if(cname.equalsIgnoreCase("pu")) {
			// Any first argument other than 'update' is reported as unknown, and further arguments
			// are ignored.
			if(args.length >= 1) {
				if(args[0].equalsIgnoreCase("update")) {
					if(!updates) {
						sender.sendMessage(ChatColor.RED + "Updates are disabled! Set 'updates' to true in the pUtils config file!");
						return true;
					}
					// Console senders leave player null and skip the permission check.
					if(player != null && !player.hasPermission("putils.update"))
						player.sendMessage(ChatColor.RED + "You need the permission 'putils.update' to use that!");
					else
						UpdateChecker.update(sender);
				} else {
					sender.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Unknown command!");
				}
				return true;
			}
			
			sender.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Installed pUtils Plugins:");
			// With no arguments, lists every entry of the inherited plugins map as name and dotted
			// version.
			Set<String> st = plugins.keySet();
			for(String s : st)
				sender.sendMessage(ChatColor.GREEN + " * " + s + " v" + versionToString(plugins.get(s)));
			
			return true;
		}
		// Other command names also return true, so Bukkit prints no usage message.
		return true;
	}

	@Override
	public String getMinUtilVersion() {
		return VERSION_STRING;
	}
	
}
