/*
 * Checks registered plugins against a JSON document fetched from Pastebin and downloads newer
 * jars. checkUpdates runs on a worker thread, compares each plugin's version with the 'version'
 * entry under its name, and collects outdated entries in toUpdate, which notify and notifyOps
 * report to players. update, also on a worker thread, writes each entry's 'link' over the jar its
 * plugin was loaded from.
 */
package me.seltatec.pUtils;

import java.io.FileOutputStream;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.seltatec.Dependencies.Threading;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jpaste.pastebin.Pastebin;
import org.json.JSONObject;

public class UpdateChecker {

	final static String pUtilUpdateID = "SJdQsKLz";
	/**
	 * Set on the first successful fetch and never reset here, so later checks reuse the same JSON.
	 */
	private static JSONObject pastebin = null;
	/**
	 * Null means no pending updates; notify and update test for null rather than emptiness.
	 */
	public static Map<String, JSONObject> toUpdate = null;
	
	public static void notifyOps() {
		Object[] ps = Bukkit.getOnlinePlayers().toArray();
		for(int i = 0; i < ps.length; i++) {
			Player p = (Player)ps[i];
			if(p.isOp())
				notify(p);
		}
	}
	
	public static void notify(Player p) {
		if(toUpdate != null) {
			p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Plugin updates available:");
			Set<String> s = toUpdate.keySet();
			for(String st : s)
				p.sendMessage(ChatColor.RED + " * " + st + " (v" + toUpdate.get(st).getString("version") + ")");
			p.sendMessage(ChatColor.RED + "\nType '/pu update' to update!");
		}
	}
	
	public static JSONObject getPastebin() {
		if(pastebin == null)
			pastebin = new JSONObject(Pastebin.getContents(pUtilUpdateID));
		return pastebin;
	}
	
	public static void addToUpdate(String plugin, JSONObject info) {
		if(toUpdate == null)
			toUpdate = new ConcurrentHashMap<String, JSONObject>();
		toUpdate.put(plugin, info);
	}
	
	public static void update(final CommandSender p) {
		Threading.runThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(toUpdate == null) {
						p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "No known updates!");
						return;
					}
		
					p.sendMessage(ChatColor.GREEN + "Don't stop or reload the server while downloading!");
					
					p.sendMessage(ChatColor.GREEN + "0% downloaded...");
					
					Set<String> pls = toUpdate.keySet();
					
					// Floats keep the fraction in i / total, so 1 of 4 plugins prints 25.0%.
					float total = pls.size();
					float i = 0f;
					
					for(String pl : pls) {
						JSONObject jo = toUpdate.get(pl);
						
						// Overwrite the plugin's jar file with the downloaded one
						URL website = new URL(jo.getString("link"));
						try (ReadableByteChannel rbc = Channels.newChannel(website.openStream());
								FileOutputStream fos = new FileOutputStream(getJar(pl).getFile())) {
							// A count of Long.MAX_VALUE copies until the stream ends, writing from
							// byte 0 of the jar.
							fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
						}
						
						i++;
						p.sendMessage(ChatColor.GREEN + "" + (i / total * 100) + "% downloaded...");
					}
					
					p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Finished Updating! Changes will be applied on next reload!");
					// Cleared only after every download succeeds; an exception leaves the entries
					// so a retry downloads all of them again.
					toUpdate = null;
				} catch(Exception e) {
					p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Updating Error");
					e.printStackTrace();
				}
			}
		});
	}
	
	// Location of the jar the given plugin was loaded from
	public static URL getJar(String plugin) {
		// Throws NullPointerException when no plugin of that name is loaded, which update's catch
		// reports as an error.
		return Bukkit.getPluginManager().getPlugin(plugin).getClass().getProtectionDomain().getCodeSource().getLocation();
	}
	
	public static void checkUpdates(final boolean notify) {
		Threading.runThread(new Runnable() {
			@Override
			public void run() {
				Set<String> pls = PUtils.plugins.keySet();
				for(String pl : pls) {
					// The try is per plugin: one missing from the JSON or with a bad version is
					// skipped and the loop goes on. A failed fetch is retried for each following
					// plugin.
					try {
						int[] v1 = PUtils.plugins.get(pl);
						
						JSONObject pb = getPastebin();
						
						JSONObject jo = pb.getJSONObject(pl);
						
						int[] v2 = PUtils.toVersion(jo.getString("version"));
						
						if(PUtils.upToDate(v1, v2))
							continue;
						addToUpdate(pl, jo);
					} catch (Exception e) {}
				}
				// Runs after all plugins are checked and messages only online operators.
				if(notify)
					notifyOps();
			}});
	}
	
}
