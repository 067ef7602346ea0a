package ru.misabex.GuiShop;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.ConsoleServer;

/** Drives the stand-in server's console, with the plug-in of target/classes, in a folder of its own. */
class Shop {
	final File data;
	private final ConsoleServer server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	Shop(File base) throws IOException {
		data = new File(base, "plugins/GuiShop");
		server = new ConsoleServer(base, new PrintStream(out, true, "UTF-8"));
	}

	/** Writes a file of the plug-in's data folder. */
	Shop file(String path, String text) throws IOException {
		File file = new File(data, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return this;
	}

	String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(data, path).toPath()), StandardCharsets.UTF_8);
	}

	/** Starts the server with the options and the plug-in; returns what it printed. */
	String start(String... options) throws Exception {
		List<String> args = new ArrayList<String>(Arrays.asList(options));
		args.add("target/classes");
		server.start(args.toArray(new String[0]));
		return take();
	}

	/** Types the console lines; returns what they printed. */
	String run(String... lines) {
		for (String line : lines)
			server.handle(line);
		return take();
	}

	private String take() {
		String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
		out.reset();
		return text;
	}

	static void has(String out, String... parts) {
		for (String part : parts)
			assertTrue("no «" + part + "» in:\n" + out, out.contains(part));
	}
}
