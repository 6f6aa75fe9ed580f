/*
 * Holds who reported whom, the reason, the creation time in epoch milliseconds and a read flag.
 * Only the read flag can change after construction.
 */
package me.dorbevan.modmode.methods;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * One player's report of another, kept in reports/reports.json by the report manager.
 */
public class Report {
    private UUID reporter;
    private UUID reported;
    private String report;
    private long time;
    /**
     * Starts false, since the constructor never sets it.
     */
    private boolean read;

    public Report(UUID reporter, UUID reported, String report) {
        this.reporter = reporter;
        this.reported = reported;
        this.report = report;
        this.time = System.currentTimeMillis();
    }

    public UUID getReporter() {
        return reporter;
    }

    public UUID getReported() {
        return reported;
    }

    public String getReport() {
        return report;
    }

    /**
     * The creation time, e.g. 12/12/2026 09:30.
     */
    public String getTimeString() {
        // Builds a new formatter on each call and uses the JVM's default time zone.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(time));
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
