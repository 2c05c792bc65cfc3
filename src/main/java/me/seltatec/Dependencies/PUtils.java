/*
 * Bukkit plugin that keeps its running instance in a static field, turns dotted version strings
 * into three-number arrays, checks a caller's version against its own and answers the "pu" command
 * with its version and the names held in pluginNames.
 */
package me.seltatec.Dependencies;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PUtils extends JavaPlugin
{

	private static String VERSION_STRING = "1.0.0";
	private static int[] VERSION = null;

	static ArrayList<String> pluginNames = new ArrayList<String>();
	
	public static PUtils plugin;

	@Override
	public void onEnable()
	{
		plugin = this;
	}

	@Override
	public void onDisable()
	{
	}

	public static int[] toVersion(String v)
	{
		String[] s = v.split("\\.");
		int[] r = new int[3];
		for (int i = 0; i < 3; i++)
		{
			// Missing parts become 0, so "2.1" gives {2,1,0}; parts past the third are ignored,
			// and a non-numeric part throws NumberFormatException.
			r[i] = i < s.length ? Integer.parseInt(s[i]) : 0;
		}

		return r;
	}

	public static boolean upToDate(int[] pversion)
	{
		// Parsed only once, on the first call.
		if (VERSION == null)
		{
			VERSION = toVersion(VERSION_STRING);
		}

		if (pversion == null)
		{
			return false;
		}

		// True when pversion is not newer than VERSION.
		if (pversion[0] < VERSION[0])
			return true;
		if (pversion[0] > VERSION[0])
			return false;
		if (pversion[1] < VERSION[1])
			return true;
		if (pversion[1] > VERSION[1])
			return false;
		// Equal major and minor fall through to patch, so {1,0,0} against {1,0,0} returns true.
		if (pversion[2] <= VERSION[2])
			return true;

		return false;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args)
	{
		// Non-player senders get no reply, yet the command still returns true.
		if (!(sender instanceof Player))
		{
		}
		else
		{
			Player player = (Player) sender;

			String cname = cmd.getName();
			if (cname.equalsIgnoreCase("pu"))
			{
				sender.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD
						+ "pUtils v" + VERSION_STRING);
				for (String s : pluginNames)
				{
					sender.sendMessage(ChatColor.GREEN + " * " + s);
				}
				return true;
			}

		}
		return true;
	}

}
