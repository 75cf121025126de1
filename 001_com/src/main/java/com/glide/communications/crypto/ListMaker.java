/*
 * Builds a word list: reads candidate words from a text file, keeps at most one word per String
 * hash code, then writes 2048 of them as 1024 consecutive pairs, one word per line. This is the
 * 2048-line pair layout that WordsBigIntegerCodec reads into its encode table. Control runs
 * straight through main, from reading to pairing to writing.
 */
package com.glide.communications.crypto;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ListMaker {

    private static final String SOURCE_TEXT = "/Users/someuser/words.txt";
    private static final String DEST_TEXT   = "/Users/someuser/mungedWords.txt";
    private static Map decode = new HashMap();
    private static String[][] encode;

    static {
        decode.put("string", new Integer(3));
        encode = new String[1024][2];
        encode[0][0] = "word";
    }

    public static void main(String args[]) {
        try {
            HashMap hm = new HashMap();
                // Load words from a file into a HashMap
            File wordfile = new File(SOURCE_TEXT);
            InputStream is = new FileInputStream(wordfile);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            while(br.ready()) {
                String line = br.readLine();
                // Accepts 2 to 7 letters where only the first may be uppercase: "Apple" passes,
                // but "a" and "eBay" fail. Lowercasing comes after the check, so "Apple" and
                // "apple" end up as the same word.
                if(line.matches("^[a-zA-Z][a-z]{1,6}$")) {
                    line = line.toLowerCase();
                    Integer hash = new Integer(line.hashCode());
                    // Words with equal hash codes collide here. The shorter word wins, and on
                    // equal length the word already stored stays.
                    if(hm.containsKey(hash)){
                        String old = (String)hm.get(hash);
                        if(line.length() < old.length()) {
                            hm.put(hash, line);
                            System.out.println(line + " instead of " + old);
                        } else {
                            System.out.println(old + " instead of " + line);
                        }
                    } else {
                        hm.put(hash, line);
                    }
                }
            }
            br.close();
            System.out.println("Size: " + hm.size());
                // Build the words as an array
            String words[][] = new String[1024][2];
            Iterator it = hm.values().iterator();
            // Pairs follow HashMap iteration order, so which two words share a slot is not
            // controlled. With fewer than 2048 entries, it.next() throws and the catch below
            // prints the error.
            for(int i = 0; i < 1024; i++) {
                String word0 = (String)it.next();
                String word1 = (String)it.next();
                words[i][0] = word0;
                words[i][1] = word1;
            }
                // Write the words to a file as a list
            File mungedWords = new File(DEST_TEXT);
            OutputStream os = new FileOutputStream(mungedWords);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
            for(int i = 0; i < 1024; i++) {
                for(int j = 0; j < 2; j++) {
                    bw.write(words[i][j]);
                    bw.write('\n');
                }
            }
            bw.close();
        } catch(Exception e) {
            System.out.print(e.getMessage());
            e.printStackTrace();
        }
    }
}
