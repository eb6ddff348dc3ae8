/*
 * Builds an HTML summary of a suite run and saves it to disk. generateSummary renders the feature
 * rows and the project rows into one table, adding a failures table when there are failures.
 * generateCompleteReport wraps that fragment in a UTF-8 page, and publishReport writes it.
 * emailSubject's percentage is meant to be passed, as text, to generateMailSubject.
 */
package emailReporter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Builds the summary page of a suite run: the suite time, a row per feature,
 * the total row and the failures, and the subject line of the mail that
 * carries it
 */
public class ReportCreator {

    private final String totalSuiteTime;
    private final List<String[]> featureDetails;
    private final List<String[]> projectDetails;
    private final List<String[]> scenarioFailureDetails;

    public ReportCreator(String totalSuiteTime, List<String[]> featureDetails, List<String[]> projectDetails,
            List<String[]> scenarioFailureDetails) {
        this.totalSuiteTime = totalSuiteTime;
        this.featureDetails = featureDetails;
        this.projectDetails = projectDetails;
        this.scenarioFailureDetails = scenarioFailureDetails;
    }

    public String generateSummary() {
        StringBuilder summary = new StringBuilder("<div class=\"summary\">\n<h2>Execution Summary</h2>\n");
        summary.append("<p>Total suite time: ").append(totalSuiteTime).append("</p>\n<table border=\"1\">\n");
        summary.append("<tr><th>Feature</th><th>Scenarios</th><th>Passed</th><th>Failed</th><th>Skipped</th></tr>\n");
        // Rows are emitted cell by cell with no padding, so each array should hold five values to
        // line up with the header.
        for (String[] row : featureDetails) {
            summary.append(tableRow(row));
        }
        for (String[] row : projectDetails) {
            summary.append(tableRow(row));
        }
        summary.append("</table>\n");
        // The failures heading and table appear only when at least one failure was recorded.
        if (!scenarioFailureDetails.isEmpty()) {
            summary.append("<h3>Failures</h3>\n<table border=\"1\">\n<tr><th>Scenario</th><th>Cause</th></tr>\n");
            for (String[] failure : scenarioFailureDetails) {
                // Element 0 is the scenario and element 1 its cause; pre keeps the cause's line
                // breaks.
                summary.append("<tr><td>").append(escape(failure[0])).append("</td><td><pre>").append(escape(failure[1]))
                        .append("</pre></td></tr>\n");
            }
            summary.append("</table>\n");
        }
        return summary.append("</div>\n").toString();
    }

    // percentage of the passed scenarios out of all of them
    public int emailSubject() {
        // Column 1 of the first project row is read as the scenario total and column 2 as the
        // passed count, so "10" and "7" give 70, while "3" and "2" give 66 because integer
        // division truncates. A total of 0 returns 0 instead of dividing by zero.
        int total = Integer.parseInt(projectDetails.get(0)[1]);
        return total == 0 ? 0 : Integer.parseInt(projectDetails.get(0)[2]) * 100 / total;
    }

    public String generateCompleteReport(String summary) {
        return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n<title>API Test Summary</title>\n</head>\n<body>\n"
                + summary + "</body>\n</html>\n";
    }

    public void publishReport(String content, String path) throws IOException {
        File file = new File(path);
        // Resolving the absolute path first gives a bare file name a parent folder to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    public String generateMailSubject(String passPercent) {
        return "API Test Execution Summary - " + passPercent + "% passed";
    }

    private String tableRow(String[] cells) {
        StringBuilder row = new StringBuilder("<tr>");
        for (String cell : cells) {
            row.append("<td>").append(escape(cell)).append("</td>");
        }
        return row.append("</tr>\n").toString();
    }

    private String escape(String text) {
        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
