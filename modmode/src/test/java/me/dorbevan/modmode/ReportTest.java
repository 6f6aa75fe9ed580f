/*
 * Covers reports from /report through the Reports menu of the mod kit. The tests check the
 * listing, teleporting with a left click, marking read with a right click, and paging at 27
 * reports per page. They also cover saving to reports/reports.json across restarts with either
 * report manager, keeping an unreadable file aside, and who is told of a new report.
 */
package me.dorbevan.modmode;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

public class ReportTest extends ServerTest {

    /** Alice (op) goes into mod mode, waits for the menu refresh and opens the Reports tool. */
    private static final String[] OPEN = {"Alice /mod", "tick 20", "Alice hold 8", "Alice use", "Alice view"};

    @Test
    public void reportShownTeleportedToAndMarkedRead() {
        run("join Alice op", "join Bob", "join Carol", "Carol move 7 50 7", "Bob /report Carol griefing the spawn");
        String out = run(OPEN);
        // The lore ends with the creation time, which changes from run to run, so only the part
        // before it is matched.
        assertTrue(out, out.contains("*   9: PAPER x1 \"Reporter: Bob\" [Reported: Carol | griefing the spawn | "));
        out = run("Alice click 9 left");
        assertTrue(out, out.contains("* Alice teleported to Carol at world 7.0 50.0 7.0"));
        // A right click marks the report read. Because viewonlynoread is on by default, the next
        // use of the tool finds no report left to show.
        out = run("Alice click 9 right", "tick 20", "Alice use");
        assertTrue(out, out.contains("[Alice] There are no reports."));
    }

    @Test
    public void pagesHold27ReportsWithArrows() {
        run("join Alice op", "join Bob");
        // 28 reports fill one page of 27, slots 9 to 35, and leave r28 for page two.
        for (int i = 1; i <= 28; i++) {
            run("Bob /report Alice r" + i);
        }
        String page1 = run(OPEN);
        assertTrue(page1, page1.contains("*   9: PAPER x1 \"Reporter: Bob\" [Reported: Alice | r1 |"));
        assertTrue(page1, page1.contains("*   35: PAPER x1 \"Reporter: Bob\" [Reported: Alice | r27 |"));
        assertTrue(page1, page1.contains("*   40: ARROW x1 \"Down\""));
        assertFalse(page1, page1.contains("| r28 |"));
        String page2 = run("Alice click 40", "Alice view");
        assertTrue(page2, page2.contains("*   4: ARROW x1 \"Up\""));
        assertTrue(page2, page2.contains("*   9: PAPER x1 \"Reporter: Bob\" [Reported: Alice | r28 |"));
        // On the Up arrow, a left click stays on page two while a right click goes back to r1 on
        // the first page.
        String left = run("Alice click 4 left", "Alice view");
        assertTrue(left, left.contains("| r28 |"));
        String right = run("Alice click 4 right", "Alice view");
        assertTrue(right, right.contains("*   9: PAPER x1 \"Reporter: Bob\" [Reported: Alice | r1 |"));
    }

    @Test
    public void readReportsStayWhenFilterIsOff() throws Exception {
        // viewonlynoread is switched off so read reports stay listed.
        restartWith("config.yml", "viewonlynoread: true", "viewonlynoread: false");
        run("join Alice op", "join Bob", "Bob /report Alice spam");
        run(OPEN);
        String out = run("Alice click 9 right", "tick 20", "Alice view");
        assertTrue(out, out.contains("*   9: PAPER x1 \"Reporter: Bob\" [Reported: Alice | spam |"));
        run("stop");
        // The file is read after stop, so it holds what the plug-in saved when it shut down.
        String json = new String(Files.readAllBytes(file("reports/reports.json").toPath()), UTF_8);
        assertTrue(json, json.contains("\"read\": true"));
    }

    @Test
    public void savedAndLoadedByReportManager18() throws Exception {
        assertReportSurvivesRestart("ReportManager_1_8");
    }

    @Test
    public void savedAndLoadedByReportManager17() throws Exception {
        run("stop");
        // The property is set before start and cleared in finally, so later tests start with the
        // default report manager.
        System.setProperty("standin.version", "git-Spigot-standin (MC: 1.7.10)");
        try {
            start();
            assertReportSurvivesRestart("ReportManager_1_7");
        } finally {
            System.clearProperty("standin.version");
        }
    }

    private void assertReportSurvivesRestart(String manager) throws Exception {
        Object plugin = server.getPlugin();
        // The server hands the plug-in back as Object, so getReportManager is called through
        // reflection to check which manager class is in use.
        assertEquals(manager, plugin.getClass().getMethod("getReportManager").invoke(plugin).getClass().getSimpleName());
        run("join Bob", "join Carol", "Bob /report Carol xray", "stop");
        String json = new String(Files.readAllBytes(file("reports/reports.json").toPath()), UTF_8);
        assertTrue(json, json.contains("\"report\": \"xray\""));
        // The report reaches the menu after this start only if it was loaded back from
        // reports.json.
        start();
        run("join Alice op", "join Bob", "join Carol");
        String out = run(OPEN);
        assertTrue(out, out.contains("*   9: PAPER x1 \"Reporter: Bob\" [Reported: Carol | xray |"));
    }

    @Test
    public void anUnreadableReportsFileIsKeptAside() throws Exception {
        run("stop");
        file("reports").mkdir();
        // A truncated JSON array is written before start so the load of reports.json fails.
        Files.write(file("reports/reports.json").toPath(), "[{\"reporter\": broken".getBytes(UTF_8));
        start();
        run("join Bob", "Bob /report Bob spam", "stop");
        // The broken content must be kept unchanged in reports.json.broken, while the new
        // reports.json holds the later report.
        assertEquals("[{\"reporter\": broken", new String(Files.readAllBytes(file("reports/reports.json.broken").toPath()), UTF_8));
        assertTrue(new String(Files.readAllBytes(file("reports/reports.json").toPath()), UTF_8).contains("\"report\": \"spam\""));
    }

    @Test
    public void missingArgumentOrUnknownPlayerKeepsNoReport() {
        // "/report Bob" has no reason and fails on argument count before any lookup, while Zed is
        // not online.
        String out = run("join Alice op", "Alice /report Bob", "Alice /report Zed cheating");
        assertTrue(out, out.contains("[Alice] Usage: /report <target> <reason>"));
        assertTrue(out, out.contains("[Alice] Player not found."));
        out = run(OPEN);
        assertTrue(out, out.contains("[Alice] There are no reports."));
    }

    @Test
    public void onlyPlayersWithViewPermissionAreTold() {
        String out = run("join Bob", "join Carol modmode.report.view", "join Dave", "Bob /report Dave griefing");
        assertTrue(out, out.contains("[Bob] You reported Dave."));
        assertTrue(out, out.contains("[Carol] [Report] Bob reported Dave: griefing"));
        // Neither the reporter nor the reported player holds modmode.report.view, so only Carol
        // gets the staff line.
        assertFalse(out, out.contains("[Bob] [Report]"));
        assertFalse(out, out.contains("[Dave] [Report]"));
    }
}
