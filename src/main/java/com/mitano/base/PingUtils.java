/*
 * Runs the system ping once, with -c 1 and a two-second -W wait, and returns what it printed only
 * when ping exits with 0.
 */
package com.mitano.base;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class PingUtils {
    /** Pings host once: ping's output when the host answers, else "". */
    public static String ping(String host) {
        try {
            Process process = new ProcessBuilder("ping", "-c", "1", "-W", "2", host).start();
            StringBuilder out = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    out.append(line).append('\n');
                }
            }
            // All output is read before waitFor, so a full pipe cannot stall ping; any exception,
            // such as no ping binary or an interrupt, gives the same empty string as no answer.
            return process.waitFor() == 0 ? out.toString() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
