package com.raltalix.cct.event;

/**
 * Posted when a plate colour is picked; carries the colour's text.
 */
public class SelectorPlateColorEvent {
    private final String color;

    public SelectorPlateColorEvent(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}
