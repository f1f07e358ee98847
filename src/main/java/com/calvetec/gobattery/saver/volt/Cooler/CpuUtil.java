package com.calvetec.gobattery.saver.volt.Cooler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Samples one process's CPU use on a background thread: every half second, the jiffies the
 * process used (/proc/PID/stat) against the jiffies all CPUs used (/proc/stat), as a percentage.
 */
public class CpuUtil {
    /**
     * One percentage per sample. Safe to read and clear while the sampler adds to it.
     */
    public List<Float> list = new CopyOnWriteArrayList<>();
    private Thread sampler;

    public void startCpuMonitoring(final int pid) {
        stopCpuMonitoring();
        sampler = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long lastProcess = processJiffies(pid);
                    long lastTotal = totalJiffies();
                    while (!Thread.currentThread().isInterrupted()) {
                        Thread.sleep(500);
                        long process = processJiffies(pid);
                        long total = totalJiffies();
                        if (total > lastTotal) {
                            list.add(100f * (process - lastProcess) / (total - lastTotal));
                        }
                        lastProcess = process;
                        lastTotal = total;
                    }
                } catch (IOException | RuntimeException e) {
                    // the process ended or /proc could not be read: no more samples
                } catch (InterruptedException e) {
                    // stopped
                }
            }
        });
        sampler.start();
    }

    public void stopCpuMonitoring() {
        if (sampler != null) {
            sampler.interrupt();
            sampler = null;
        }
    }

    /**
     * utime + stime, the 14th and 15th fields of /proc/PID/stat. The name in brackets may hold
     * spaces, so the fields are counted from the closing bracket.
     */
    static long processJiffies(int pid) throws IOException {
        String stat = firstLine("/proc/" + pid + "/stat");
        String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
        return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
    }

    /**
     * The sum of the first line of /proc/stat: "cpu  user nice system idle iowait ...".
     */
    static long totalJiffies() throws IOException {
        String[] fields = firstLine("/proc/stat").trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < fields.length; i++) {
            total += Long.parseLong(fields[i]);
        }
        return total;
    }

    private static String firstLine(String path) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        }
    }
}
