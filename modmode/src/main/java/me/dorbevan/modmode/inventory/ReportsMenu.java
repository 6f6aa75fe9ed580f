/*
 * Builds paged five-row chest menus that list reports, redraws them every second, and opens the
 * first page on request. run() takes either all reports or only unread ones, depending on a config
 * flag. It grows or shrinks the page list to 27 reports per page, then redraws each page's glass
 * border, navigation arrows and one paper item per report. The click handlers on those items
 * teleport the clicker or mark the report read. openMenu() reads the page list as the last run
 * left it.
 */
package me.dorbevan.modmode.inventory;

import com.google.common.collect.Lists;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.methods.Report;
import me.dorbevan.modmode.utils.ItemBuilder;
import me.dorbevan.modmode.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.ipvp.canvas.Menu;
import org.ipvp.canvas.mask.Mask;
import org.ipvp.canvas.mask.Mask2D;
import org.ipvp.canvas.slot.ClickOptions;
import org.ipvp.canvas.type.ChestMenu;

public class ReportsMenu implements Runnable, Listener {

    /**
     * Pages in display order, with index 0 as the first page. Only run() adds or removes pages,
     * and surviving Menu objects are reused, so open viewers stay on them across refreshes.
     */
    private List<Menu> reportInvList = Lists.newArrayList();
    private ModMode plugin;

    public ReportsMenu() {
        this.plugin = ModMode.getPlugin();
        // Runs at once and then every 20 ticks, which is one second. Until the first run the list
        // is empty, so openMenu reports that there are no reports.
        Bukkit.getScheduler().runTaskTimer(plugin, this, 0, 20);
    }

    @Override
    public void run() {
        List<Report> reports;
        if (plugin.getConfig().getBoolean("Reports.viewonlynoread")) {
            reports = plugin.getReportManager().getReports().stream().filter(report -> !report.isRead()).collect(Collectors.toList());
        } else {
            reports = plugin.getReportManager().getReports();
        }
        int size = reports.size();
        // Two ceiling divisions: reports to rows of 9, then rows to pages of 3. With 28 reports,
        // rows are (28+8)/9=4 and pages are (4+2)/3=2. With 0 reports there are 0 pages.
        int rowsNeeded = (size + 8) / 9;
        int inventoriesNeeded = (rowsNeeded + 2) / 3;
        int currentInventorySize = reportInvList.size();
        // One iterator is shared by every page in the fill loop, so each page continues where the
        // previous page stopped.
        Iterator<Report> reportIterator = reports.iterator();
        if (currentInventorySize > inventoriesNeeded) {
            // Surplus pages are removed from the end. Their viewers move to the new last page, or
            // their inventories are closed when no page is left. The viewer set is copied before
            // this, so the loop does not walk the set those calls act on.
            while (reportInvList.size() > inventoriesNeeded) {
                ChestMenu removed = (ChestMenu) reportInvList.remove(reportInvList.size() - 1);
                if (reportInvList.isEmpty()) {
                    new HashSet<>(removed.getViewersPlayers()).forEach(HumanEntity::closeInventory);
                } else {
                    Menu before = reportInvList.get(reportInvList.size() - 1);
                    new HashSet<>(removed.getViewersPlayers()).forEach(before::open);
                }
            }
        } else if (currentInventorySize < inventoriesNeeded)
            while (reportInvList.size() < inventoriesNeeded)
                reportInvList.add(ChestMenu.builder(5).title(Utils.translate(plugin.getConfig().getString("Reports.guititle"))).build());

        int inventoryIndex = 0;

        for (Menu menu : reportInvList) {
            // Each page is wiped and redrawn on every run, so the items follow the current report
            // list and the current filter.
            menu.clear();
            // Report items go in slots 9 to 35, the three middle rows. Rows 0 and 4, slots 0–8 and
            // 36–44, hold the border.
            int slot = 9;

            ItemStack glass = new ItemStack(Material.STAINED_GLASS_PANE);
            // In the mask, each '1' marks a border slot, so the top and bottom rows get glass
            // panes.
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
            for (int borderSlot : mask) {
                menu.getSlot(borderSlot).setItem(glass);
            }

            // Every page except the first gets an up arrow in slot 4, which accepts only right
            // clicks. The down arrow accepts both left and right clicks.
            if (inventoryIndex > 0) {
                Menu previousPage = reportInvList.get(inventoryIndex - 1);

                menu.getSlot(4).setItem(Utils.UP);
                menu.getSlot(4).setClickOptions(ClickOptions.builder().allow(ClickType.RIGHT).build());

                menu.getSlot(4).setClickHandler((player, info) -> {
                    // Opening the other page is deferred to a scheduled task instead of running
                    // inside the click handler.
                    Bukkit.getServer().getScheduler().runTask(plugin, () -> previousPage.open(player));
                });
            }

            // inventoriesNeeded equals the page count after resizing, so every page except the
            // last gets a down arrow in slot 40.
            if (inventoryIndex < (inventoriesNeeded - 1)) {
                Menu nextPage = reportInvList.get(inventoryIndex + 1);

                menu.getSlot(40).setItem(Utils.DOWN);
                menu.getSlot(40).setClickOptions(ClickOptions.builder().allow(ClickType.RIGHT).allow(ClickType.LEFT).build());
                menu.getSlot(40).setClickHandler((player, info) -> {
                    Bukkit.getServer().getScheduler().runTask(plugin, () -> nextPage.open(player));
                });
            }

            while (reportIterator.hasNext() && slot < 36) {
                Report report = reportIterator.next();
                String nameReporter = Bukkit.getOfflinePlayer(report.getReporter()).getName();
                String nameReported = Bukkit.getOfflinePlayer(report.getReported()).getName();
                ItemStack itemStack = new ItemBuilder(Material.PAPER)
                        .displayName(Utils.translate("&9Reporter&7: " + nameReporter))
                        .lore("&cReported&7:&9 " + nameReported,
                                "&f" + report.getReport(),
                                "&7Left &eclick to teleport player if is online",
                                "&7Right &eclick to set read report",
                                "&aCreation date&7: " + report.getTimeString())
                        .build();
                menu.getSlot(slot).setClickOptions(ClickOptions.builder().allow(ClickType.LEFT).allow(ClickType.RIGHT).build());
                // A left click runs the tp command as the clicker, using the name captured when
                // the page was drawn, and only if the reported player is online. A right click
                // marks the report read. With viewonlynoread enabled, that report drops out on the
                // next refresh and later reports shift back one slot.
                menu.getSlot(slot).setClickHandler((player, info) -> {
                    if (info.getClickType() == ClickType.LEFT) {
                        Player reportedPlayer = Bukkit.getPlayer(report.getReported());
                        if (reportedPlayer != null && reportedPlayer.isOnline()) {
                            Bukkit.dispatchCommand(player, "tp " + nameReported);
                        } else
                            player.sendMessage(ChatColor.RED + "Player is no longer online");
                    } else if (info.getClickType() == ClickType.RIGHT) {
                        report.setRead(true);
                    }
                });
                menu.getSlot(slot).setItem(itemStack);
                ++slot;

            }

            ++inventoryIndex;
        }
    }

    public void openMenu(Player player) {
        if (reportInvList.isEmpty()) {
            player.sendMessage(Utils.translate("There are no reports."));
        } else {
            // The iterator's first element is page index 0.
            reportInvList.iterator().next().open(player);
        }
    }
}
