package com.glide.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs an operating system command and keeps the lines it writes to standard output.
 */
public class ProcessRunner {

	private List<String> fOutputLines = new ArrayList<String>();

	/**
	 * Runs the command line, split at white space, and waits for it to end. Standard error is
	 * dropped; a command that cannot be started is logged and leaves no output lines.
	 */
	public void runCommand(String command) {
		fOutputLines = new ArrayList<String>();
		try {
			ProcessBuilder pb = new ProcessBuilder(command.trim().split("\\s+"));
			pb.redirectError(ProcessBuilder.Redirect.DISCARD);
			Process process = pb.start();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				for (String line = in.readLine(); line != null; line = in.readLine())
					fOutputLines.add(line);
			}
			process.waitFor();
		} catch (IOException e) {
			Log.warn("Could not run " + command, e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * @return the standard output lines of the last command run
	 */
	public List getOutputLines() {
		return fOutputLines;
	}
}
