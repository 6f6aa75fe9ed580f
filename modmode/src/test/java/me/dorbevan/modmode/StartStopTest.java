/*
 * Runs the plug-in through start and stop and checks the files it leaves on disk and the text that
 * run returns. The first test reads config.yml before any run, so the set-up must already have
 * started the plug-in. The other two tests first stop that plug-in, then start it again under
 * changed conditions: an unusual server version, or an old config and lang.
 */
package me.dorbevan.modmode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class StartStopTest extends ServerTest {

    private String read(String path) throws IOException {
        return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void startWritesTheFilesAndStopSavesReportsAndLang() throws IOException {
        // Checked before any command, so it covers the file as it was written on start.
        assertTrue(read("config.yml").contains("Vanish_On_Join: true"));
        // delete only returns true if lang.yml existed, and removing it means its later content
        // can only come from the stop.
        assertTrue(file("lang.yml").delete());
        String out = run("join Alice op", "join Bob", "Bob /rpt Alice spam", "Alice /h", "Alice /ins Bob", "stop");
        // Freshly written files must not set off the outdated warnings that the last test expects.
        assertFalse(out, out.contains("outdated"));
        assertTrue(out, out.contains("[Alice] Your Mod Mode has been enable."));
        assertTrue(out, out.contains("[Alice] Now opening the inventory of Bob."));
        assertTrue(read("lang.yml").contains("NoPermissions"));
        // Bob's report on Alice, with the reason spam, must be in the reports file once stop
        // finishes.
        assertTrue(read("reports/reports.json").contains("\"report\": \"spam\""));
    }

    /** No report manager serves this version; the stop must still save the lang file. */
    @Test
    public void stopOnAnUnknownVersionSavesLang() {
        run("stop");
        System.setProperty("standin.version", "git-Spigot-standin (MC: 1.16.5)");
        try {
            start();
            // Removed after start, so only the stop can bring it back.
            assertTrue(file("lang.yml").delete());
            run("stop");
            assertTrue(file("lang.yml").exists());
        } finally {
            // Cleared even when an assertion fails, so the odd version does not reach later tests.
            System.clearProperty("standin.version");
        }
    }

    @Test
    public void anOutdatedConfigOrLangIsUpdated() throws IOException {
        run("stop");
        // A lang file at version 0 with a custom NoPermissions text, to see whether an update
        // keeps a user's values.
        Files.write(file("lang.yml").toPath(), "version: 0\nNoPermissions: '&cNope'\n".getBytes(StandardCharsets.UTF_8));
        restartWith("config.yml", "version: 1", "version: 2");
        String out = run("join Bob", "Bob /mod");
        assertTrue(out, out.contains("[console] [ModMode] You config.yml file is outdated!"));
        assertTrue(out, out.contains("[console] [ModMode] You lang.yml file outdated!"));
        // Bob lacks the permission for /mod and gets the custom text, so the old value is still in
        // use after the update.
        assertTrue(out, out.contains("[Bob] Nope"));
        assertTrue(read("config.yml").contains("version: 1"));
        String lang = read("lang.yml");
        // The updated file carries version 1, keeps the custom value and gains keys it lacked,
        // such as msgformat.
        assertTrue(lang, lang.contains("version: 1") && lang.contains("NoPermissions: '&cNope'") && lang.contains("msgformat:"));
    }
}
