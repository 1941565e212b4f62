package com.install4j.api.beaninfo;

/**
 * A row of the project report: a property name and its value as HTML.
 */
public class ProjectReportProperty {

    private final String propertyName;
    private String reportValue;

    public ProjectReportProperty(String propertyName, String reportValue) {
        this.propertyName = propertyName;
        this.reportValue = reportValue;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getReportValue() {
        return reportValue;
    }

    public void setReportValue(String reportValue) {
        this.reportValue = reportValue;
    }
}
