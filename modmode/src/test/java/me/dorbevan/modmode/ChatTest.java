/*
 * Covers help-op, staff chat, command spying and the /modmode help list. Each test drives the
 * plug-in with console lines and checks what each player and the console received. Every chat line
 * starts with its recipient's name in brackets. Because of that, assertFalse on a prefix such as
 * "[Dave]" proves that player got nothing from the lines just run.
 */
package me.dorbevan.modmode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChatTest extends ServerTest {

    @Test
    public void helpOpReachesViewersAndConsole() {
        String out = run("join Alice modmode.helpop.view", "join Bob", "Bob /helpop I am stuck");
        assertTrue(out, out.contains("[Alice] [HelpOp] Bob: I am stuck"));
        assertTrue(out, out.contains("[console] [HelpOp] Bob: I am stuck"));
        // Bob sent the help-op but lacks the view permission, so he must not receive his own
        // message.
        assertFalse(out, out.contains("[Bob] [HelpOp]"));
    }

    @Test
    public void helpOpWithoutMessageGivesUsage() {
        String out = run("join Alice modmode.helpop.view", "Alice /helpop");
        // The usage text is written with parentheses. It therefore does not match the pattern
        // ServerTest.stop uses to catch a plugin.yml usage fallback, which needs < or [ after the
        // command.
        assertTrue(out, out.contains("[Alice] /helpop (msg)"));
        assertFalse(out, out.contains("[HelpOp]"));
    }

    /** Alice talks in staff chat; Bob is a mod viewing it, Carol a mod not viewing it, Dave no mod. */
    @Test
    public void staffChatReachesOnlyModsViewingIt() {
        // The output of this set-up is thrown away, so only the lines caused by the say below are
        // checked.
        run("join Alice op", "join Bob op", "join Carol op", "join Dave", "Alice /mod", "Bob /mod", "Carol /mod",
                "Bob /togglestaffchat", "Alice /staffchat");
        String out = run("Alice say hello staff");
        assertTrue(out, out.contains("[Bob] [Staff] Alice: hello staff"));
        // Carol is a mod but never ran /togglestaffchat, so nothing may reach her.
        assertFalse(out, out.contains("[Carol]"));
        assertFalse(out, out.contains("[Dave]"));
    }

    @Test
    public void modWithStaffChatOffChatsNormally() {
        // Two /staffchat calls switch it on and off again, so the say goes to public chat in the
        // <name> format.
        run("join Alice op", "join Dave", "Alice /mod", "Alice /staffchat", "Alice /staffchat");
        String out = run("Alice say hi all");
        assertTrue(out, out.contains("[Dave] <Alice> hi all"));
    }

    /** Alice spies in that mode; then Dave (a mod) and Carol (no mod) type a command. */
    private String spy(String mode) {
        run("join Alice op", "join Dave op", "join Carol", "Alice /mod", "Dave /mod", "Alice /spycommand " + mode);
        // Only the output of these two commands is returned, so any spy line found must come from
        // them.
        return run("Dave /hello", "Carol /hello");
    }

    @Test
    public void spyStaffShowsModsCommandsOnly() {
        String out = spy("staff");
        assertTrue(out, out.contains("[Alice] [Spy Staff] Dave: /hello"));
        assertFalse(out, out.contains("Carol: /hello"));
    }

    @Test
    public void spyUserShowsOtherPlayersCommandsOnly() {
        String out = spy("user");
        assertTrue(out, out.contains("[Alice] [Spy User] Carol: /hello"));
        assertFalse(out, out.contains("Dave: /hello"));
    }

    @Test
    public void spyAllShowsEveryonesCommands() {
        String out = spy("all");
        assertTrue(out, out.contains("[Alice] [Spy] Dave: /hello"));
        assertTrue(out, out.contains("[Alice] [Spy] Carol: /hello"));
        // Dave is a mod but is not spying, so he must get no spy line.
        assertFalse(out, out.contains("[Dave] [Spy]"));
    }

    @Test
    public void spyOtherWordGivesUsage() {
        String out = run("join Alice op", "Alice /mod", "Alice /spycommand everyone");
        // An unknown mode word gives the plug-in's own usage message.
        assertTrue(out, out.contains("[Alice] Use /SpyCommand (staff/user/all)"));
    }

    @Test
    public void helpListForPlayerAndConsole() {
        // The console run checks that the help list also reaches a sender that is not a player.
        String out = run("join Alice modmode.modmodecommand", "Alice /modmode", "console /modmode");
        assertTrue(out, out.contains("[Alice] -----ModMode Help-----"));
        assertTrue(out, out.contains("[Alice] /mod or /h or /m - Toggle Mod Mode."));
        assertTrue(out, out.contains("[Alice] Version: 2.1.1"));
        assertTrue(out, out.contains("[console] -----ModMode Help-----"));
        assertTrue(out, out.contains("[console] Version: 2.1.1"));
    }

    @Test
    public void helpListNeedsPermission() {
        String out = run("join Bob", "Bob /modmode");
        assertTrue(out, out.contains("[Bob] You do not have permission."));
        assertFalse(out, out.contains("ModMode Help"));
    }
}
