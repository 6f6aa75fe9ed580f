/*
 * Common contract for the report store: the in-memory list, load and save to disk, adding reports,
 * and the reports menu.
 */
package me.dorbevan.modmode.manager;

import java.util.List;

import me.dorbevan.modmode.inventory.ReportsMenu;
import me.dorbevan.modmode.methods.Report;

public interface ReportManager {

    public List<Report> getReports();

    void saveReports();

    void loadReports();

    void addReport(Report report);

    ReportsMenu getReportsMenu();
}
