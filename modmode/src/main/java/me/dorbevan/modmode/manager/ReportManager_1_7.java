/*
 * Keeps player reports in a copy-on-write list, loaded from reports/reports.json in the plugin
 * data folder at construction and written back as pretty-printed JSON by saveReports. addReport
 * changes memory only, so new reports reach disk at the next save. Apart from the Gson package it
 * imports, the code matches ReportManager_1_8.
 */
package me.dorbevan.modmode.manager;

import com.google.common.collect.Lists;
import com.google.common.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.inventory.ReportsMenu;
import me.dorbevan.modmode.methods.Report;

import net.minecraft.util.com.google.gson.Gson;
import net.minecraft.util.com.google.gson.GsonBuilder;

public class ReportManager_1_7 implements ReportManager {
    private ModMode plugin = ModMode.getPlugin();
    private List<Report> reports;

    private ReportsMenu reportsMenu;

    public ReportManager_1_7() {
        loadReports();
        this.reportsMenu = new ReportsMenu();
    }

    @Override
    public void loadReports() {
        File file = new File(ModMode.getPlugin().getDataFolder() + File.separator + "reports" + File.separator + "reports.json");
        if (file.exists()) {
            try (FileReader fr = new FileReader(file)) {
                Gson gson = new Gson();
                // Gson fills a CopyOnWriteArrayList here, so the list can be iterated while
                // reports are added.
                this.reports = gson.fromJson(fr, new TypeToken<CopyOnWriteArrayList<Report>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
                // Kept aside as reports.json.broken, so that the next save does not overwrite it
                file.renameTo(new File(file.getPath() + ".broken"));
            }
        } else {
            this.reports = Lists.newCopyOnWriteArrayList();
        }

        // Covers a failed parse, which leaves reports unset, and JSON that yields null. Either way
        // the list is non-null once loading ends.
        if (this.reports == null) {
            this.reports = Lists.newCopyOnWriteArrayList();
        }
    }

    @Override
    public void saveReports() {
        File folder = new File(ModMode.getPlugin().getDataFolder() + File.separator + "reports");

        // mkdir creates only the last folder, so this relies on the data folder existing.
        if (!folder.exists()) folder.mkdir();

        File file = new File(folder + File.separator + "reports.json");

        // FileWriter truncates the file, so each save replaces its whole content.
        try (Writer writer = new FileWriter(file)) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();

            // With Reports.viewonlynoread set, only unread reports are written. Read ones stay in
            // memory but are gone from the file after the next load; five reports with two read
            // leave three in the file.
            if (plugin.getConfig().getBoolean("Reports.viewonlynoread")) {
                List<Report> reports = this.reports.stream().filter(report -> !report.isRead()).collect(Collectors.toList());
                gson.toJson(reports, writer);
            } else {
                gson.toJson(this.reports, writer);
            }
        } catch (IOException e) {
            // A write failure is only printed, and the in-memory list is kept.
            e.printStackTrace();
        }
    }

    @Override
    public void addReport(Report report) {
        reports.add(report);
    }

    public ModMode getPlugin() {
        return plugin;
    }

    @Override
    public List<Report> getReports() {
        return reports;
    }

    @Override
    public ReportsMenu getReportsMenu() {
        return reportsMenu;
    }
}
