package com.calvetec.gobattery.saver.volt.ProcessManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads the running app processes from /proc.
 */
public class ProcessManager {

    /**
     * An Android package name, optionally followed by ":process", e.g. "com.example:remote".
     */
    private static final Pattern APP_PROCESS = Pattern.compile("[a-zA-Z][a-zA-Z0-9_]*(\\.[a-zA-Z][a-zA-Z0-9_]*)+(:[a-zA-Z0-9_.]+)?");

    /**
     * Every numeric entry of /proc whose command line names an app process. Processes that end
     * while they are read are left out.
     */
    public static List<Process> getRunningApps() {
        List<Process> processes = new ArrayList<>();
        File[] entries = new File("/proc").listFiles();
        if (entries == null) {
            return processes;
        }
        for (File entry : entries) {
            String pid = entry.getName();
            if (!pid.matches("\\d+")) {
                continue;
            }
            String name = readCmdline(new File(entry, "cmdline"));
            if (name != null && APP_PROCESS.matcher(name).matches()) {
                processes.add(new Process(Integer.parseInt(pid), name));
            }
        }
        return processes;
    }

    /**
     * The first argument of the command line, which holds the process name.
     */
    private static String readCmdline(File cmdline) {
        try (InputStream in = new FileInputStream(cmdline)) {
            byte[] buffer = new byte[256];
            int length = 0, read;
            while (length < buffer.length && (read = in.read(buffer, length, buffer.length - length)) > 0) {
                length += read;
            }
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, "UTF-8").trim();
        } catch (IOException e) {
            return null;
        }
    }

    public static class Process {
        public int pid;
        public String name;

        public Process(int pid, String name) {
            this.pid = pid;
            this.name = name;
        }

        public String getPackageName() {
            return name;
        }
    }
}
