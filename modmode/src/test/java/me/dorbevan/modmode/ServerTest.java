package me.dorbevan.modmode;

import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandinServer;

/**
 * Loads the plug-in from target/classes on the stand-in server, as the server loads a jar, with a
 * fresh data folder, and drives it by console lines.
 */
public abstract class ServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * Length of output already handed out by run, so each call returns only newer text; a restart
     * keeps counting from it.
     */
    private int read;
    protected StandinServer server;

    @Before
    public void start() {
        // restartWith calls this again, so the new server reuses the same data folder and prints
        // into the same output.
        server = new StandinServer(new File("target/classes"), folder.getRoot(), new PrintStream(output, true));
    }

    /**
     * Stops the server; no test may leave a stack trace behind, nor a command that fell back to its
     * usage line from plugin.yml.
     */
    @After
    public void stop() {
        server.stop();
        // Each frame line of a printed stack trace starts with a tab and "at ".
        assertFalse(output.toString(), output.toString().contains("\tat "));
        // Matches a usage line such as "[Alice] /vanish [player]", which a command sends when its
        // executor returns false.
        assertFalse(output.toString(), Pattern.compile("(?m)^\\[\\w+\\] /\\w+( [<\\[].*)?$").matcher(output.toString()).find());
    }

    /**
     * Runs the console lines and returns what was printed since the last call, or since the start.
     */
    protected String run(String... lines) {
        for (String line : lines) {
            server.line(line);
        }
        String all = output.toString();
        String text = all.substring(read);
        read = all.length();
        return text;
    }

    /**
     * Stops the server, replaces a text in a file of the data folder, and starts again.
     */
    protected void restartWith(String path, String text, String replacement) throws IOException {
        run("stop");
        Path file = file(path).toPath();
        Files.write(file, new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        start();
    }

    protected File file(String path) {
        return new File(folder.getRoot(), path);
    }
}
