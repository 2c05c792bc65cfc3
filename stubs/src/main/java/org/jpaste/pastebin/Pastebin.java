// Stand-in of jpaste's Pastebin, not jpaste: reads a paste from the address in the system
// property pastebin.raw, followed by the paste's key.
package org.jpaste.pastebin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Scanner;

public class Pastebin {
	public static String getContents(String key) {
		try (Scanner in = new Scanner(new URL(System.getProperty("pastebin.raw", "https://pastebin.com/raw/") + key).openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
