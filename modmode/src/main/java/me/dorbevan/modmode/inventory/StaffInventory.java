/*
 * Builds paged five-row chest menus showing online staff heads, redraws them every second, and
 * opens the first page for a player. run() copies the manager's mod list, sizes the pages at 27
 * entries each, and redraws borders and arrows. It then places a head for every mod whose player
 * is online. Finally it stores the copy in playerList, which the head click handlers index to find
 * the player to teleport to. open() reads the page list as the last run left it.
 */
package me.dorbevan.modmode.inventory;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.methods.Mod;
import me.dorbevan.modmode.utils.ItemBuilder;
import me.dorbevan.modmode.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.ipvp.canvas.Menu;
import org.ipvp.canvas.mask.Mask;
import org.ipvp.canvas.mask.Mask2D;
import org.ipvp.canvas.slot.ClickOptions;
import org.ipvp.canvas.type.ChestMenu;

public class StaffInventory implements Runnable, Listener {

    private ModMode plugin;
    /**
     * Synchronized wrappers, because run() rewrites these lists while click handlers and open()
     * read them.
     */
    private List<Menu> inventoryList = Collections.synchronizedList(Lists.newArrayList());
    /**
     * The mod list from the last finished run. Head click handlers look their target up here by
     * position at click time instead of holding the Mod itself.
     */
    private List<Mod> playerList = Collections.synchronizedList(Lists.newArrayList());

    public StaffInventory() {
        this.plugin = ModMode.getPlugin();
        Bukkit.getPluginManager().registerEvents(this, plugin);
        // The timer starts at once and repeats every 20 ticks; the class is also registered as a
        // listener first.
        Bukkit.getScheduler().runTaskTimer(plugin, this, 0L, 20L);
    }

    @Override
    public void run() {
        // A copy, so changes to the manager's list during this run cannot shift the iteration or
        // the indexOf positions.
        List<Mod> mods = Lists.newArrayList(plugin.getModModeManager().getModsList());
        Iterator<Mod> playerIterator = mods.iterator();
        int size = mods.size();
        // The page count includes offline mods, which get no head. With 10 mods there are
        // (10+8)/9=2 rows and (2+2)/3=1 page; with 30 mods there are 4 rows and 2 pages.
        int rowsNeeded = (size + 8) / 9;
        int inventoriesNeeded = (rowsNeeded + 2) / 3;
        int currentInventorySize = inventoryList.size();
        if (currentInventorySize > inventoriesNeeded) {
            while (inventoryList.size() > inventoriesNeeded) {
                ChestMenu removed = (ChestMenu) inventoryList.remove(inventoryList.size() - 1);

                if (inventoryList.isEmpty()) {
                    // When no page is left, viewers of the removed page are closed through that
                    // menu's own close call. Otherwise they move to the new last page.
                    new HashSet<>(removed.getViewersPlayers()).forEach(removed::close);
                } else {
                    Menu before = inventoryList.get(inventoryList.size() - 1);
                    new HashSet<>(removed.getViewersPlayers()).forEach(before::open);
                }
            }
        } else if (currentInventorySize < inventoriesNeeded) {
            while (inventoryList.size() < inventoriesNeeded)
                inventoryList.add(ChestMenu.builder(5).title(Utils.translate("&6&lStaff List")).build());
        }
        int inventoryIndex = 0;

        for (Menu menu : inventoryList) {
            // Each page is wiped and redrawn on every run, before the border, arrows and heads are
            // placed again.
            menu.clear();
            int slot = 9;

            ItemStack glass = new ItemStack(Material.STAINED_GLASS_PANE);
            Mask mask = Mask2D.builder(menu)
                    .apply("111111111")
                    .nextRow()
                    .apply("000000000")
                    .nextRow()
                    .apply("000000000")
                    .nextRow()
                    .apply("000000000")
                    .nextRow()
                    .apply("111111111")
                    .build();
            for (int borderSlot : mask) menu.getSlot(borderSlot).setItem(glass);

            if (inventoryIndex > 0) {
                Menu previousPage = inventoryList.get(inventoryIndex - 1);

                menu.getSlot(4).setItem(Utils.UP);
                menu.getSlot(4).setClickOptions(ClickOptions.builder().allow(ClickType.RIGHT).build());

                // The up arrow on every page except the first opens the previous page on a later
                // scheduled task, and only right clicks are allowed.
                menu.getSlot(4).setClickHandler((viewer, info) ->
                        Bukkit.getServer().getScheduler().runTask(plugin, () -> previousPage.open(viewer)));
            }

            if (inventoryIndex < (inventoriesNeeded - 1)) {
                Menu nextPage = inventoryList.get(inventoryIndex + 1);

                menu.getSlot(40).setItem(Utils.DOWN);
                menu.getSlot(40).setClickOptions(ClickOptions.builder().allow(ClickType.RIGHT).allow(ClickType.LEFT).build());
                // The down arrow accepts left and right clicks and opens the next page through the
                // scheduler.
                menu.getSlot(40).setClickHandler((viewer, info) ->
                        Bukkit.getServer().getScheduler().runTask(plugin, () -> nextPage.open(viewer)));
            }

            // An offline mod uses up an iterator step but no slot, so slot advances only when a
            // head is placed.
            while (playerIterator.hasNext() && slot < 36) {
                Mod mod = playerIterator.next();
                Player player = mod.getPlayer();

                if (player.isOnline()) {
                    ItemBuilder itemBuilder = new ItemBuilder(Material.SKULL_ITEM);
                    itemBuilder.data((short) 3);

                    SkullMeta skullMeta = (SkullMeta) itemBuilder.getStack().getItemMeta();
                    skullMeta.setOwner(player.getName());

                    itemBuilder.setMeta(skullMeta);
                    itemBuilder.lore("",
                            ChatColor.WHITE + "Name: " + ChatColor.GRAY + player.getName(),
                            "",
                            ChatColor.GOLD + "Left Click " + ChatColor.GRAY + " Teleport");

                    menu.getSlot(slot).setItem(itemBuilder.build());

                    // Index into the staff list, which also holds the offline mods that got no head
                    int currentPlayer = mods.indexOf(mod);
                    // The handler reads playerList when clicked. It bounds-checks currentPlayer,
                    // because the stored list may be shorter than the list this index was taken
                    // from.
                    menu.getSlot(slot).setClickHandler((playerclick, info) -> {
                        if (playerList.size() > currentPlayer) {
                            Player other = playerList.get(currentPlayer).getPlayer();

                            // The target is checked again because they may have logged off after
                            // the page was drawn. Only left clicks close the clicker's inventory
                            // and teleport them.
                            if (other.isOnline()) {
                                if (info.getClickType() == ClickType.LEFT) {
                                    Utils.closeInventory(playerclick);
                                    Bukkit.dispatchCommand(playerclick, "tp " + other.getName());
                                }
                            } else playerclick.sendMessage(ChatColor.RED + "Player is no longer online");
                        }
                    });
                    ++slot;
                }
            }

            ++inventoryIndex;
        }
        // Assigned after every handler is built, so clicks made from now on use this run's list.
        this.playerList = mods;
    }

    public void open(Player player) {
        // The page list is empty only when the manager held no mods at all on the last run.
        if (inventoryList.isEmpty()) player.sendMessage(ChatColor.RED + "No staff online");
        else inventoryList.iterator().next().open(player);
    }
}
