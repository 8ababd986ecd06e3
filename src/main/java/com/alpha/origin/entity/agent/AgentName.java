/*
 * Two strings with getters and setters and no logic; value is text, so numbers keep their given
 * format.
 */
package com.alpha.origin.entity.agent;

/** One name and value line of an agent report. */
public class AgentName {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
