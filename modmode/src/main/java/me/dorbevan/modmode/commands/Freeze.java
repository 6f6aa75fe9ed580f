/*
 * Freezes and unfreezes players through /freeze and keeps a three-row chest menu open on everyone
 * frozen. The static map is the shared freeze state: it is keyed by the frozen player's UUID,
 * holds the freezing staff member's UUID as the value, and is exposed through getFreezePlayers. A
 * repeating task started in the constructor reads the map to reopen the menu, and onCommand
 * toggles entries in it.
 */
package me.dorbevan.modmode.commands;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.UUID;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.utils.ItemBuilder;
import me.dorbevan.modmode.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.ipvp.canvas.Menu;
import org.ipvp.canvas.mask.Mask;
import org.ipvp.canvas.mask.Mask2D;
import org.ipvp.canvas.type.AbstractMenu;
import org.ipvp.canvas.type.ChestMenu;

public class Freeze implements CommandExecutor {

    /**
     * Static, so every Freeze instance and every caller of getFreezePlayers see the same map; a
     * key being present is what "frozen" means.
     */
    private static Map<UUID, UUID> freezePlayers = Maps.newHashMap();

    private ModMode plugin = ModMode.getPlugin();

    private Menu menu;

    public Freeze() {

        this.menu = ChestMenu.builder(3).title(Utils.translate(plugin.getConfig().getString("Freeze.guititle"))).build();

        ItemStack glass = new ItemStack(Material.STAINED_GLASS_PANE);

        // Marks the outer ring of the 3x9 grid, which is filled with plain glass panes; only the
        // interior of the middle row is left empty.
        Mask mask = Mask2D.builder(menu).apply("111111111").nextRow().apply("100000001").nextRow().apply("111111111").build();
        for (int slot : mask) {
            menu.getSlot(slot).setItem(glass);
        }

        // The data value goes through Byte.parseByte, so a non-numeric or out-of-range
        // Freeze.guiitem.data throws NumberFormatException when the executor is built.
        ItemStack item = new ItemBuilder(Material.getMaterial(plugin.getConfig().getString("Freeze.guiitem.item")), 1, Byte.parseByte(plugin.getConfig().getString("Freeze.guiitem.data"))).lore(plugin.getConfig().getStringList("Freeze.guiitem.lore")).displayName(Utils.translate(plugin.getConfig().getString("Freeze.guiitem.name"))).build();
        // Slot 13 is the centre of the grid: row 1 (the second row) times 9, plus column 4.
        menu.getSlot(13).setItem(item);

        // Reopens the freeze menu for frozen players who are not viewing it
        Bukkit.getServer().getScheduler().runTaskTimer(plugin, () -> {
            // The task first runs after 1 tick and then every 3 ticks. The flag is read on each
            // run, so changing Freeze.opengui in the loaded config takes effect at once, and a
            // frozen player who closes the menu sees it back within 3 ticks.
            if (plugin.getConfig().getBoolean("Freeze.opengui")) {
                Bukkit.getOnlinePlayers().forEach(player -> {
                    AbstractMenu abstractMenu = (AbstractMenu) menu;
                    if (freezePlayers.containsKey(player.getUniqueId()) && !abstractMenu.getViewersPlayers().contains(player)) {
                        menu.open(player);
                    }
                });
            }
        }, 1, 3);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only Players.");
            return true;
        }

        Player player = (Player) sender;
        if (!player.hasPermission("modmode.freeze")) {
            player.sendMessage(Utils.translate(plugin.getLang().getString("NoPermissions")));
            return true;
        }

        if (args.length > 0) {
            Player target = Bukkit.getPlayer(args[0]);
            if (target != null) {
                // The same command toggles: an existing entry is removed (unfreeze); otherwise the
                // target is added with the sender recorded as the freezer.
                if (freezePlayers.containsKey(target.getUniqueId())) {
                    freezePlayers.remove(target.getUniqueId());
                    player.sendMessage(Utils.translate(plugin.getLang().getString("Freeze.unfreezemsgstaff").replaceAll("%name%", target.getName())));
                    target.sendMessage(Utils.translate(plugin.getLang().getString("Freeze.unfreezemsg")));
                } else {
                    freezePlayers.put(target.getUniqueId(), player.getUniqueId());
                    player.sendMessage(Utils.translate(plugin.getLang().getString("Freeze.freezemsgstaff").replaceAll("%name%", target.getName())));
                    target.sendMessage(Utils.translate(plugin.getLang().getString("Freeze.freezemsg")));
                }
            } else {
                player.sendMessage(ChatColor.RED + "Player not found.");
            }
        } else {
            player.sendMessage(Utils.translate("&aUsage: /freeze <target>"));
        }

        return true;
    }

    public static Map<UUID, UUID> getFreezePlayers() {
        return freezePlayers;
    }
}
