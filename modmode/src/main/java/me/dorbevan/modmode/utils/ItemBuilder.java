/*
 * Wraps one ItemStack and changes it in place. Each meta setter fetches the current meta, edits
 * it, writes it back and returns the same builder for chaining. build and getStack both return
 * that same stack rather than a copy, so further builder calls change an item that was already
 * handed out.
 */
package me.dorbevan.modmode.utils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds an item step by step; lore lines given with & colour codes come out coloured.
 */
public class ItemBuilder {

    private ItemStack stack;

    public ItemBuilder(Material material) {
        this(material, 1);
    }

    public ItemBuilder(Material material, int amount) {
        this.stack = new ItemStack(material, amount);
    }

    public ItemBuilder(Material material, int amount, byte data) {
        this.stack = new ItemStack(material, amount, data);
    }

    public ItemBuilder displayName(String name) {
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(name);
        return setMeta(meta);
    }

    public ItemBuilder lore(List<String> lore) {
        ItemMeta meta = stack.getItemMeta();
        // Each lore line goes through Utils.translate. displayName does not, so callers translate
        // names themselves, as Utils.UP does.
        meta.setLore(lore.stream().map(Utils::translate).collect(Collectors.toList()));
        return setMeta(meta);
    }

    public ItemBuilder lore(String... lore) {
        return lore(Arrays.asList(lore));
    }

    public ItemBuilder data(short data) {
        stack.setDurability(data);
        return this;
    }

    public ItemBuilder setMeta(ItemMeta meta) {
        stack.setItemMeta(meta);
        return this;
    }

    public ItemStack getStack() {
        return stack;
    }

    public ItemStack build() {
        return stack;
    }
}
