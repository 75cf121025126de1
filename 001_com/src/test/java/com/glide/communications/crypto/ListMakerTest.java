/*
 * Runs ListMaker.main against a fixed input path and checks the file it writes at a fixed output
 * path. The test first saves any existing content of both files and writes its own word list. It
 * silences System.out during the run, then restores the files and the stream in finally.
 */
package com.glide.communications.crypto;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class ListMakerTest {

	private static final File IN = new File("/Users/someuser/words.txt");
	private static final File OUT = new File("/Users/someuser/mungedWords.txt");

	private static byte[] save(File f) throws Exception {
		return f.exists() ? Files.readAllBytes(f.toPath()) : null;
	}

	private static void restore(File f, byte[] saved) throws Exception {
		if (saved == null)
			f.delete();
		else
			Files.write(f.toPath(), saved);
	}

	@Test
	public void writes2048DistinctWordsFromTheWordList() throws Exception {
		IN.getParentFile().mkdirs();
		// save returns null for an absent file, so restore then deletes the file the test created
		// rather than writing it back.
		byte[] savedIn = save(IN), savedOut = save(OUT);
		PrintStream out = System.out;
		try {
			List<String> lines = new ArrayList<String>();
			HashSet<String> usable = new HashSet<String>();
			// Builds 26 × 26 × 5 = 3380 distinct lowercase three-letter words, more than the 2048
			// expected. The three extra lines must never reach the output, since every output word
			// has to be in this set.
			for (char a = 'a'; a <= 'z'; a++)
				for (char b = 'a'; b <= 'z'; b++)
					for (char c = 'a'; c <= 'e'; c++)
						usable.add("" + a + b + c);
			lines.addAll(usable);
			lines.add("Abc");
			lines.add("it's");
			lines.add("toolongword");
			Files.write(IN.toPath(), lines);
			// Deleted so the file read below can only come from this run.
			OUT.delete();

			System.setOut(new PrintStream(new ByteArrayOutputStream()));
			ListMaker.main(new String[0]);
			// Also restored in finally, so an exception from main still gives System.out back.
			System.setOut(out);

			List<String> words = Files.readAllLines(OUT.toPath());
			assertEquals(2048, words.size());
			assertEquals(2048, new HashSet<String>(words).size());
			assertTrue(usable.containsAll(words));
		} finally {
			System.setOut(out);
			restore(IN, savedIn);
			restore(OUT, savedOut);
		}
	}
}
