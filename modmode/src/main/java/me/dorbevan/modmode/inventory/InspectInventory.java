/*
 * Builds a 54-slot chest view that mirrors another player's inventory for inspection. The view is
 * opened first and then filled in place. Main inventory items go from slot 0, armour and the held
 * item go to slots 36–40, and the bottom row holds summary icons for health, food, potion effects,
 * experience and horse riding, with filler panes in the gaps.
 */
package me.dorbevan.modmode.inventory;

import com.google.common.collect.Lists;

import java.util.ArrayList;

import me.dorbevan.modmode.utils.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InspectInventory {

    public static void openInspectInventory(Player player, Player target) {

        Inventory inspectInv = Bukkit.createInventory(null, 54, ChatColor.GREEN + "Watching: " + target.getDisplayName());
        player.openInventory(inspectInv);

        // The view is already open by this check, so a viewer lacking modmode.inspect is left
        // looking at the empty 54-slot chest.
        if(!player.hasPermission("modmode.inspect")) return;

        ItemStack empty = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 14).displayName("§rEmpty").build();

        // The stack size shows health truncated to a whole number, so 19.5 health gives 19 items.
        ItemStack health = new ItemBuilder(Material.SPECKLED_MELON, (int)target.getHealth()).displayName(ChatColor.BOLD + "" + ChatColor.RED + "Player health").build();

        // Math.max keeps at least one item, so a food level of 0 still shows the icon; experience
        // levels below get the same treatment.
        ItemStack food = new ItemBuilder(Material.COOKED_BEEF, Math.max(1, target.getFoodLevel())).displayName(ChatColor.BOLD + "" + ChatColor.RED + "Food level").build();

        ArrayList<String> potsLore = Lists.newArrayList();
        target.getPlayer().getActivePotionEffects().forEach(pe -> {
            String effectName = pe.getType().getName();
            // The amplifier is zero-based, so an amplifier of 1 is shown as level 2.
            int potlvl = pe.getAmplifier();
            potlvl++;
            int potdur = pe.getDuration();
            // Duration is in ticks, 20 per second. Whole hours are dropped and the rest is split
            // into zero-padded minutes and seconds, so 3700 ticks is 185 seconds, shown as 03:05.
            int timer = potdur/20;
            int remainder = timer % (60*60);
            int minutes = remainder / 60;
            int seconds = remainder % 60;
            String mins = (minutes < 10 ? "0" : "") + minutes;
            String secs = (seconds < 10 ? "0" : "") + seconds;
            String formattedTime = mins + ":" + secs;
            potsLore.add(ChatColor.GRAY + effectName + " " + potlvl + " > " + formattedTime);
        });

        ItemStack pots = new ItemBuilder(Material.BREWING_STAND_ITEM, 1).displayName(ChatColor.BOLD + "" + ChatColor.RED + "Potion effects").lore(potsLore).build();

        ItemStack horseNRiding = new ItemBuilder(Material.DIAMOND_BARDING, 1).displayName(ChatColor.BOLD + "" + ChatColor.RED + "Not riding a horse").build();

        ItemStack xp = new ItemBuilder(Material.EXP_BOTTLE, Math.max(1, target.getLevel())).displayName(ChatColor.BOLD + "" + ChatColor.RED + "Experience levels").build();

        // Copies the target's inventory array from slot 0 onward; anything landing at slot 36 or
        // later is overwritten by the fixed layout below.
        inspectInv.setContents(target.getInventory().getContents());

        // Slots 36–40 hold the helmet, chestplate, leggings, boots and held item, in that order.
        inspectInv.setItem(36, target.getInventory().getHelmet());
        inspectInv.setItem(37, target.getInventory().getChestplate());
        inspectInv.setItem(38, target.getInventory().getLeggings());
        inspectInv.setItem(39, target.getInventory().getBoots());
        inspectInv.setItem(40, target.getInventory().getItemInHand());
        inspectInv.setItem(41, empty);
        inspectInv.setItem(42, empty);
        inspectInv.setItem(43, empty);
        inspectInv.setItem(44, empty);

        inspectInv.setItem(45, health);
        inspectInv.setItem(46, food);
        inspectInv.setItem(47, empty);
        inspectInv.setItem(48, empty);
        inspectInv.setItem(49, empty);
        inspectInv.setItem(50, pots);
        inspectInv.setItem(51, xp);
        inspectInv.setItem(52, empty);
        if(target.isInsideVehicle()){
            Entity vehicle = target.getVehicle();
            if(vehicle instanceof Horse){
                ArrayList<String> horseLore = Lists.newArrayList();
                Horse horse = (Horse) vehicle;
                String horseName = horse.getCustomName();
                int horseHealth = (int)horse.getHealth();
                // Enum names become display words by upper-casing the first letter and
                // lower-casing the rest, so CHESTNUT becomes Chestnut and SKELETON_HORSE becomes
                // Skeleton_horse.
                int typeLength = horse.getVariant().toString().length();
                String typeFirst = horse.getVariant().toString().substring(0, 1);
                String typeFirstUpper = typeFirst.toUpperCase();
                String typeRest = horse.getVariant().toString().substring(1, typeLength);
                String typeRestLower = typeRest.toLowerCase();
                int colorLength = horse.getColor().toString().length();
                String colorFirst = horse.getColor().toString().substring(0, 1);
                String colorFirstUpper = colorFirst.toUpperCase();
                String colorRest = horse.getColor().toString().substring(1, colorLength);
                String colorRestLower = colorRest.toLowerCase();
                // A horse without a custom name is listed as No name.
                if(horse.getCustomName()== null){
                    horseLore.add(ChatColor.GRAY + "Name: " + ChatColor.GREEN +  "No name");
                }else {
                    horseLore.add(ChatColor.GRAY + "Name: " + ChatColor.GREEN + horseName);
                }
                horseLore.add(ChatColor.GRAY + "Health: " + ChatColor.GREEN + horseHealth + "");
                horseLore.add(ChatColor.GRAY + "Type: " + ChatColor.GREEN + typeFirstUpper + typeRestLower);
                horseLore.add(ChatColor.GRAY + "Color: " + ChatColor.GREEN + colorFirstUpper + colorRestLower);
                ItemStack horseRiding = new ItemBuilder(Material.DIAMOND_BARDING, 1).displayName(ChatColor.BOLD + "" + ChatColor.RED + "Riding a horse").lore(horseLore).build();

                inspectInv.setItem(53, horseRiding);
            }else {
                // A vehicle that is not a horse, such as a minecart, counts as not riding a horse.
                inspectInv.setItem(53, horseNRiding);
            }
        }
        // Together with the else branch above, this means slot 53 always gets one of the two
        // barding icons.
        if(!target.isInsideVehicle()) inspectInv.setItem(53, horseNRiding);
    }
}
