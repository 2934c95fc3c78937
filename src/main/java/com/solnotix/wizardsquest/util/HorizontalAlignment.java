package com.solnotix.wizardsquest.util;

/**
 * Which screen edge (or the centre) an x coordinate is measured from.
 */
public enum HorizontalAlignment {
    LEFT, MIDDLE, RIGHT
}
